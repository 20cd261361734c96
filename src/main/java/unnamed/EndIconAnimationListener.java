/*
 * Animator listener that toggles a SuffixController's end icon visibility, choosing its action by
 * kind: kind 0 makes the icon visible when the animation starts, and kind 1 hides it when the
 * animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EndIconAnimationListener extends AnimatorListenerAdapter {
    public final int kind;
    public final SuffixController controller;

    public EndIconAnimationListener(SuffixController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only kind 1 acts at the end; kind 0 and any other kind defer to the adapter's empty
        // default.
        switch (this.kind) {
            case 1:
                this.controller.textInputLayout.setEndIconVisible(false);
                break;
            default:
                super.onAnimationEnd(animation);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0:
                this.controller.textInputLayout.setEndIconVisible(true);
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}
