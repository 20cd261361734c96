/*
 * Handle to a task that exposes its value and lets it be cancelled.
 */
package unnamed;

public interface TaskHandle {
    Object getValue();

    void cancel();
}
