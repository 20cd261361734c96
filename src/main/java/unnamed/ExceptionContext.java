/*
 * Pairs a CoroutineContext2 with a Throwable; fold, get, minusKey and plus all forward unchanged
 * to the wrapped context, so the exception only rides along for readers of the field.
 */
package unnamed;

public final class ExceptionContext implements CoroutineContext2 {
    public final CoroutineContext2 context;
    public final Throwable exception;

    public ExceptionContext(CoroutineContext2 context, Throwable exception) {
        super();
        this.exception = exception;
        this.context = context;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final Job get(ContextKey key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContext2 minusKey(ContextKey key) {
        return this.context.minusKey(key);
    }

    @Override
    public final CoroutineContext2 plus(CoroutineContext2 context) {
        return this.context.plus(context);
    }
}
