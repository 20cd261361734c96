/*
 * Static helpers only: one main-thread Handler and one fixed pool serve every caller in the
 * process. The many names are aliases of post, runOnMainThread and executor.execute.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread (through its handler) or in the background (on the shared executor).
 */
public final class MainThreadExecutor {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Core and maximum are both four, so at most four tasks run at once and the rest wait in the
     * unbounded queue in arrival order.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of that same Runnable object; one already running keeps going.
     */
    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers decides it: on the main thread the runnable finishes before this
        // returns, elsewhere it runs later in the handler's order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }
}
