/*
 * Presents an internal ValueAnimator running from 0 to 1 as a plain Animator, forwarding duration,
 * start delay, interpolator and running state to it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public final class ValueAnimatorAdapter extends Animator implements Interpolated {

    public final ValueAnimator valueAnimator;

    public ValueAnimatorAdapter() {
        super();
        this.valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    }

    @Override
    public final long getDuration() {
        return this.valueAnimator.getDuration();
    }

    @Override
    public final long getStartDelay() {
        return this.valueAnimator.getStartDelay();
    }

    @Override
    public final boolean isRunning() {
        return this.valueAnimator.isRunning();
    }

    @Override
    public final Animator setDuration(long duration) {
        // Returns the inner ValueAnimator rather than this adapter, so calls chained on the result
        // go straight to that animator.
        return this.valueAnimator.setDuration(duration);
    }

    @Override
    public final void setInterpolator(TimeInterpolator interpolator) {
        this.valueAnimator.setInterpolator(interpolator);
    }

    @Override
    public final void setStartDelay(long delay) {
        this.valueAnimator.setStartDelay(delay);
    }

}
