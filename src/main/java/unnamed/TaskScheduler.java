package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Delayed work on the main thread, cancellable by the same Runnable.
 */
public final class TaskScheduler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
