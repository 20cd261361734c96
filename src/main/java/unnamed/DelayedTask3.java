/*
 * Keeps a callback and a mutable timeout together with a main-looper handler that is handed this
 * object.
 */
package unnamed;

import android.os.Looper;

public final class DelayedTask3 {

    public final TimeSource callback;

    public long timeoutMillis;

    public final MainLooperHandler handler;

    public DelayedTask3(TimeSource callback, long j) {
        this.handler = new MainLooperHandler(this, Looper.getMainLooper());
        this.callback = callback;
        this.timeoutMillis = j;
    }
}
