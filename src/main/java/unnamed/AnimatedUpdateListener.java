package unnamed;

import android.animation.ValueAnimator;

import com.bytedance.topgo.base.BaseWebViewWrapperActivity;

public final class AnimatedUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;
    public final int index;


    public AnimatedUpdateListener(Object target, int index, int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.index = index;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Mode 0 (a library drawable's per-index value) is in AnimatedUpdateListenerCopy.java;
        // any other mode animates the progress line width.
        switch(this.mode) {
            default:
                // here index holds the final width, at which the progress line is hidden
                int width = ((Integer) animator.getAnimatedValue()).intValue();
                BaseWebViewWrapperActivity activity = (BaseWebViewWrapperActivity) this.target;
                activity.v_progressline.getLayoutParams().width = width;
                activity.v_progressline.requestLayout();
                // Exact equality is needed; a width that never lands on index leaves the line
                // visible.
                if(width == this.index) {
                    // 8 is View.GONE, which also removes the line from layout.
                    activity.v_progressline.setVisibility(8);
                }
        }

    }
}
