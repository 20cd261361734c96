/*
 * Routes each animation frame to one target object, with targetType, fixed at construction,
 * choosing how. Most cases read the animator's current value, cast target to the expected view,
 * drawable or behavior, and push the value into it. Cases 6 and 7 ignore the value. A targetType
 * with no case, such as 2, makes every frame do nothing. A target or value of the wrong type
 * throws ClassCastException on the first frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.bytedance.topgo.view.SwitchButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

// AnimatorUpdateDispatcher's library types: copies of Material (MaterialShapeDrawable, Slider
// tooltips, BottomSheetBehavior, CollapsingToolbarLayout scrim, dropdown fade, indeterminate
// drawable, TabLayout scroll, TextInputLayout label), SmartRefreshLayout and the SwitchButton
// view's animator lambdas. Out of the build (copy of Material).
public final class AnimatorUpdateDispatcherCopy implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * Held as Object so one class serves every kind; each case casts it itself.
	 */
	public final Object target;
	public final int targetType;
	public AnimatorUpdateDispatcherCopy(Object target, int targetType) {
		super();
		this.targetType = targetType;
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		switch(this.targetType){
			case 0: {
				// Float cases need an animator built with float values; an Integer value here
				// would throw ClassCastException.
				float value = (Float) valueAnimator.getAnimatedValue();
				((MaterialShapeDrawable)target).setAnimatedValue(value);
				return;
			}
			case 1: {
				float value =  (Float) valueAnimator.getAnimatedValue();
				com.google.android.material.slider.BaseSlider target2 = (com.google.android.material.slider.BaseSlider)target;
				// Every label tooltip is scaled by the same value, then the slider is invalidated
				// once.
				for(SliderTooltipDrawable mk : (ArrayList<SliderTooltipDrawable>) target2.labels) {
					mk.tooltipPivotY = 1.2F;
					mk.tooltipScaleX = value;
					mk.tooltipScaleY = value;
					mk.labelOpacity = InterpolatorHolder.lerp(0.0F, 1.0F, 0.19F, 1.0F, value);
					mk.invalidateSelf();
				}
				// postInvalidateOnAnimation defers the redraw to the next display frame instead of
				// redrawing at once.
				ViewCompat.postInvalidateOnAnimation(target2);
				return;
			}
			case 3: {
				float value = (Float) valueAnimator.getAnimatedValue();
				BottomSheetBehavior target2 = (BottomSheetBehavior) target;
				MaterialShapeDrawable shapeDrawable = target2.materialShapeDrawable;
				// With no shape drawable the frame is skipped rather than throwing.
				if(shapeDrawable != null) {
					shapeDrawable.setInterpolation(value);
				}
				return;
			}
			case 4: {
				// Cases 4, 8 and 10 need an int-valued animator.
				int  value = (Integer) valueAnimator.getAnimatedValue();
				((CollapsingToolbarLayout)target).setScrimAlpha(value);
				return;
			}
			case 5: {
				float value = (Float)valueAnimator.getAnimatedValue();
				((DropdownOwner)target).fadeView.setAlpha(value);
				return;
			}
			// Types 6 and 7 ignore the animated value; they only trigger a redraw or a callback.
			case 6: {
				((View)target).invalidate();
				return;
			}
			case 7: {
				RenderDrawable drawable = (RenderDrawable)target;
				RenderListener listener = drawable.listener;
				if(listener != null) {
					// The value passed comes from the drawable's own provider, not from the
					// animator.
					listener.onUpdate(drawable.valueProvider.currentValue());
				}
				return;
			}
			case 8: {
				((SmartRefreshLayout)target).z0.p(((Integer)valueAnimator.getAnimatedValue()), false);
				return;
			}
			case 9: {
				float alpha =  (Float) valueAnimator.getAnimatedValue();
				SwitchButton.setAnimatedValue((SwitchButton)target, alpha);
				return;
			}
			case 10: {
				int x =  (Integer) valueAnimator.getAnimatedValue();
				TabLayout tabLayout = (TabLayout)target;
				// Each frame sets an absolute scroll position, and y is always reset to 0. For
				// example, values 0, 40 and 80 move the tabs 40 px per step.
				tabLayout.scrollTo(x, 0);
				return;
			}
			case 11: {
				float v = (Float) valueAnimator.getAnimatedValue();
				((TextInputLayout)target).collapsingTextHelper.setExpansionFraction(v);
				return;
			}
		}
	}
}
