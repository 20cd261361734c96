/*
 * Coroutine scope whose exception handling ignores child cancellation and cancels itself on any
 * other throwable.
 */
package unnamed;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class CancellationExceptionHandler extends ScopedCoroutine {
    @Override
    public final boolean handleException(Throwable th) {
        // Reporting it as handled keeps child cancellation from cancelling this scope.
        if (th instanceof ChildCancelledException) {
            return true;
        }
        return cancelWithCause(th);
    }

    public CancellationExceptionHandler(Continuation continuation, CoroutineContext2 coroutineContext) {
        super(continuation, coroutineContext);
    }
}
