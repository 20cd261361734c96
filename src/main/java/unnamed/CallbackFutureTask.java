/*
 * Wraps a Callable in a FutureTask that, once finished, hands its outcome to a ResultHolder3: the
 * callable's own ResultHolder2 on success, or a new ResultHolder2 wrapping the exception on
 * failure.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class CallbackFutureTask extends FutureTask {
    public final ResultHolder3 resultListener;

    public CallbackFutureTask(ResultHolder3 resultListener, Callable callable) {
        super(callable);
        this.resultListener = resultListener;
    }

    @Override
    public final void done() {
        ResultHolder3 task = resultListener;
        // get() does not block here because done() runs after completion; cancelled tasks are
        // skipped, as get() would throw an uncaught CancellationException.
        if (!isCancelled()) {
            try {
                ResultHolder2 result = (ResultHolder2) get();
                task.setResult(result);
            } catch (InterruptedException e) {
                ResultHolder2 result = new ResultHolder2(e);
                task.setResult(result);
            } catch (ExecutionException e) {
                ResultHolder2 result = new ResultHolder2(e);
                task.setResult(result);
            }
        }
    }
}
