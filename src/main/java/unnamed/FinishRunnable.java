/*
 * Finishes the activity it was built with each time run is called. kind is kept beside it as a
 * public field.
 */
package unnamed;

import android.app.Activity;

/**
 * Closes the activity (JS bridge "finish" action, run on the main thread).
 */
public final class FinishRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public FinishRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
