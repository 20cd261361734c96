package unnamed;

import android.animation.ValueAnimator;

// AnimatedUpdateListener's library kind (mode 0): the indicator drawable's per-index animated
// value (the drawable type IndicatorDrawable, as ScaleFloatProperty names it), which no app code
// constructs. Out of the build (copy of Material).
public final class AnimatedUpdateListenerCopy implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;
    public final int index;

    public AnimatedUpdateListenerCopy(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch(this.mode) {
            case 0:
                IndicatorDrawable drawable = (IndicatorDrawable) this.target;
                int[] values = drawable.animatedValues;
                int position = this.index;
                int animatedValue = ((Integer) animator.getAnimatedValue()).intValue();
                // index must lie within animatedValues, or this throws.
                values[position] = animatedValue;
                drawable.invalidateSelf();
                break;
        }
    }
}
