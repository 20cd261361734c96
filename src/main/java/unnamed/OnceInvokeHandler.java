/*
 * Wraps an ErrorCallback so it runs at most once. The first call to invokeOnce or invoke flips
 * _invoked from 0 to 1 atomically and forwards the throwable, and later calls do nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class OnceInvokeHandler extends CompletionHandlerNode {
    public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceInvokeHandler.class, "_invoked");
    private volatile int _invoked = 0;
    public final ErrorCallback handler;

    public OnceInvokeHandler(ErrorCallback callback) {
        this.handler = callback;
    }

    // the handler runs only on the first call
    @Override
    public void invokeOnce(Throwable th) {
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }

    @Override
    public Object invoke(Object cause) {
        // The cast needs cause to be a Throwable or null, or it throws ClassCastException.
        invokeOnce((Throwable) cause);
        return Unit.a;
    }

}
