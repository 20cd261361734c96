/*
 * Drives an indeterminate indicator by animating this object's ANIMATION_FRACTION property from 0
 * to 1 in a repeating loop. start builds the ObjectAnimator on its first call and reuses it after
 * that. start and reset both mark the animation started, set state to 1 and fill every color slot
 * with the first spec color at the drawable's alpha. cancel stops the animator only if one has
 * been built.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.Arrays;

public final class IndeterminateAnimator extends BaseIndicatorDrawable
{
    public static final FloatProperty ANIMATION_FRACTION = new FloatProperty("animationFraction", 7, Float.class);

    public ObjectAnimator animator;
    public final IndicatorSpec spec;
    public final FastOutSlowInInterpolator interpolator;
    public float fraction;
    public int state;
    public boolean started;

    public IndeterminateAnimator(IndicatorSpec spec)
    {
        super(3);
        this.state = 1;
        this.spec = spec;
        this.interpolator = new FastOutSlowInInterpolator();
    }

    @Override
    public final void cancel()
    {
        Animator animatorToCancel = this.animator;
        if (animatorToCancel != null)
        {
            animatorToCancel.cancel();
        }
    }

    @Override
    public final void reset()
    {
        this.started = true;
        this.state = 1;
        Arrays.fill(this.colors, DeviceUtils.getAnimatedColor(this.spec.colors[0], this.drawable.alpha));
    }

    @Override
    public final void start()
    {
        if (this.animator == null)
        {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, new float[]{0.0F, 1.0F});
            // Each cycle lasts 333 ms with linear timing, because a null interpolator means
            // linear, and it repeats until cancelled.
            objectAnimator.setDuration(333L);
            objectAnimator.setInterpolator(null);
            objectAnimator.setRepeatCount(-1);
            objectAnimator.addListener(new AnimatorDispatcher(this, 6));
            this.animator = objectAnimator;
        }

        this.started = true;
        this.state = 1;
        Arrays.fill(this.colors, DeviceUtils.getAnimatedColor(this.spec.colors[0], this.drawable.alpha));
        this.animator.start();
    }

    @Override
    public final void unregisterCallback() {

    }

    @Override
    public final void registerCallback(AnimationCallback callback) {

    }

    @Override
    public final void stop() {

    }
}
