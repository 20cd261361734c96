/*
 * Cancels a pending task by removing it from the dispatcher's handler; a task that already ran is
 * unaffected.
 */
package unnamed;

public final class RunnableDisposable implements Disposable {
    public final DefaultDispatcher host;
    public final PendingTask runnable;

    public RunnableDisposable(DefaultDispatcher host, PendingTask runnable) {
        this.host = host;
        this.runnable = runnable;
    }

    @Override
    public final void dispose() {
        host.handler.removeCallbacks(runnable);
    }
}
