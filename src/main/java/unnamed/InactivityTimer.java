/*
 * Keeps a scheduled task's Future; cancel stops it, interrupting the task if it is already
 * running.
 */
package unnamed;

import java.util.concurrent.Future;

/** A pending idle timeout of the scanner; cancel stops it. */
public final class InactivityTimer {
    public final Future<?> future;

    public InactivityTimer(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(true);
    }
}
