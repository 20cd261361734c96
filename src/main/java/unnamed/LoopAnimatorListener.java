/*
 * Listener that drives a LoopAnimator: each repeat moves on to the next frame, and the end of the
 * animation notifies the owner's end listener once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class LoopAnimatorListener extends AnimatorListenerAdapter {

    public final LoopAnimator owner;

    public LoopAnimatorListener(LoopAnimator loopAnimator) {
        this.owner = loopAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LoopAnimator loop = this.owner;
        // The running check makes the end listener fire once per run; running is cleared
        // afterwards.
        if (loop.running) {
            // The repeat count is set back to -1 before the listener is told.
            loop.animator.setRepeatCount(-1);
            loop.endListener.onAnimationEnd(loop.target);
            loop.running = false;
        }

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        LoopAnimator loop = this.owner;
        // Wraps around the frame list; with 3 frames, index 2 becomes (2 + 1) % 3 = 0.
        loop.index = (loop.index + 1) % loop.config.frames.length;
        // Flags that the frame changed.
        loop.pendingReset = true;
    }
}
