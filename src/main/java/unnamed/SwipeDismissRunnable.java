package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Drives a ViewDragHelper settle animation one frame at a time. Each run advances the settle, and
 * while the helper reports more to do, the runnable posts itself for the next animation frame on
 * the view. It stops when the helper is missing or the settle is done.
 */
public final class SwipeDismissRunnable implements Runnable {
    public final SwipeDismissBehavior swipeBehavior;
    public final View view;
    public final boolean settleOnDismiss;

    public SwipeDismissRunnable(SwipeDismissBehavior swipeDismissBehavior, View view, boolean settleOnDismiss) {
        this.swipeBehavior = swipeDismissBehavior;
        this.view = view;
        this.settleOnDismiss = settleOnDismiss;
    }

    @Override
    public final void run() {
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        ViewDragHelper viewDragHelper = swipeDismissBehavior.viewDragHelper;
        // Passing true defers the helper's callbacks instead of delivering them during this step.
        if (viewDragHelper == null || !viewDragHelper.continueSettling(true)) {
            if (this.settleOnDismiss) {
                // Both branches end the loop here.
                swipeDismissBehavior.getClass();
                return;
            }
            return;
        }
        ViewCompat.postOnAnimation(this.view, this);
    }
}
