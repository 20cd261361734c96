/*
 * Base Runnable that carries a timestamp and a TaskCallback for its subclasses to use.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {
    public TaskCallback callback;
    public long timestamp;

    public TimedRunnable(long j, TaskCallback taskCallback) {
        this.timestamp = j;
        this.callback = taskCallback;
    }
}
