/*
 * Drives an animated value from a list of keyframes, picking a list type by how many keyframes
 * there are. setProgress clamps the new progress between the start-delay and end progress and
 * stores it. It notifies the listeners only when the keyframe list reports that the value changed.
 * getValue maps the current progress through the current keyframe's interpolators and caches the
 * result. Subclasses supply getValueForKeyframe, and getValueSplit when keyframes carry separate x
 * and y interpolators.
 */
package unnamed;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation {
   public boolean isDiscrete;
   public final KeyframeList keyframes;
   public final ArrayList listeners;
   public float progress;
   /**
    * A value of -1 marks the start delay or end progress as not yet read; each is fetched from the
    * keyframe list on first need and kept after that.
    */
   public float startDelayProgress;
   public float endProgress;
   public ValueResolver valueCallback;
   public Object value;


   public BaseKeyframeAnimation(List list) {
      super();
      this.listeners = new ArrayList(1);
      this.isDiscrete = false;
      this.progress = 0.0F;
      this.value = null;
      this.startDelayProgress = -1.0F;
      this.endProgress = -1.0F;
      Object keyframes;
      // An empty list gets a CastManager(9), a single keyframe gets SingleKeyframes, and several
      // keyframes get MultiKeyframes; each is then used through the KeyframeList type.
      if(list.isEmpty()) {
         keyframes = new CastManager(9);
      } else if(list.size() == 1) {
         keyframes = new SingleKeyframes(list);
      } else {
         keyframes = new MultiKeyframes(list);
      }

      this.keyframes = (KeyframeList)keyframes;
   }


   public final void addUpdateListener(AnimationListener listener) {
      this.listeners.add(listener);
   }

   public final Keyframe getCurrentKeyframe() {
      Keyframe keyframe = this.keyframes.currentKeyframe();
      SharedClientHolder.release();
      return keyframe;
   }

   public float getEndProgress() {
      if(this.endProgress == -1.0F) {
         this.endProgress = this.keyframes.endProgress();
      }

      return this.endProgress;
   }

   public final float getInterpolatedProgress() {
      Keyframe kf = this.getCurrentKeyframe();
      // Returns 0 when there is no current keyframe or the keyframe reports no interpolator;
      // otherwise it eases the linear progress through the keyframe's interpolator.
      return kf == null?0.0F:(kf.hasNoInterpolator()? 0.0F:kf.interpolator.getInterpolation(this.getLinearProgress()));
   }

   public final float getLinearProgress() {
      if(this.isDiscrete) {
         return 0.0F;
      } else {
         Keyframe kf = this.getCurrentKeyframe();
         // Gives the fraction of the way through the current keyframe, e.g. progress 0.5 in a
         // keyframe spanning 0.4 to 0.6 gives (0.5-0.4)/(0.6-0.4) = 0.5; discrete animations
         // always get 0.
         return kf.hasNoInterpolator()? 0.0F:(this.progress - kf.getStartProgress()) / (kf.getEndProgress() - kf.getStartProgress());
      }
   }

   public Object getValue() {
      float tf = this.getLinearProgress();
      // With no value callback set, the keyframe list may report that the cached value still holds
      // for this progress, which skips recomputation.
      if(this.valueCallback == null && this.keyframes.isCachedValueEnabled(tf)) {
         return this.value;
      } else {
         Keyframe kf = this.getCurrentKeyframe();
         TimeInterpolator ti1 = kf.xInterpolator;
         TimeInterpolator ti2 = kf.yInterpolator;
         Object value;
         // When both axis interpolators exist, each axis gets its own eased progress through
         // getValueSplit, which throws unless a subclass overrides it.
         if(ti1 != null && ti2 != null) {
            value = this.getValueSplit(kf, tf, ti1.getInterpolation(tf), ti2.getInterpolation(tf));
         } else {
            value = this.getValueForKeyframe(kf, this.getInterpolatedProgress());
         }

         this.value = value;
         return value;
      }
   }

   public abstract Object getValueForKeyframe(Keyframe keyframe, float progress);

   public Object getValueSplit(Keyframe keyframe, float linearProgress, float xProgress, float yProgress) {
      throw new UnsupportedOperationException("This animation does not support split dimensions!");
   }

   public void notifyListeners() {
      for(int i = 0; i < this.listeners.size(); ++i) {
         ((AnimationListener)this.listeners.get(i)).onValueChanged();
      }

   }

   public void setProgress(float newProgress) {
      if(!this.keyframes.isEmpty()) {
         float f1 = this.startDelayProgress;
         if(f1 == -1.0F) {
            this.startDelayProgress = this.keyframes.startDelayProgress();
         }

         f1 = this.startDelayProgress;
         // Clamps into the start-delay to end range, e.g. with a range of 0.2 to 0.8, an input of
         // 0.1 becomes 0.2 and 0.9 becomes 0.8.
         if(newProgress < f1) {
            if(f1 == -1.0F) {
               this.startDelayProgress = this.keyframes.startDelayProgress();
            }

            newProgress = this.startDelayProgress;
         } else if(newProgress > this.getEndProgress()) {
            newProgress = this.getEndProgress();
         }

         // An unchanged progress does nothing, and an empty keyframe list ignores every call.
         if(newProgress != this.progress) {
            this.progress = newProgress;
            if(this.keyframes.isValueChanged(newProgress)) {
               this.notifyListeners();
            }
         }
      }

   }

   /**
    * Replaces any earlier callback; a non-null callback makes getValue recompute on every call
    * instead of using the cache.
    */
   public final void setValueCallback(ValueResolver callback) {
      ValueResolver vr;
      if((vr = this.valueCallback) != null) {
         vr.getClass();
      }

      this.valueCallback = callback;
   }

}
