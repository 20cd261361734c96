/*
 * A Timeout that passes every overridden call to a wrapped Timeout and returns that Timeout's
 * results. The setters therefore return the delegate, not this wrapper. Because the field is
 * public and mutable, the wrapper can be pointed at another Timeout later.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public final class ForwardingTimeout extends Timeout {

    /**
     * Public and reassignable; no null check guards assignment after construction.
     */
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        // Null is rejected at construction, so every forwarded call needs a delegate.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override
    public final Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public final Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public final Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public final boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public final void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override
    public final Timeout timeout(long timeout, TimeUnit unit) {
        return this.delegate.timeout(timeout, unit);
    }

    @Override
    public final long timeoutNanos() {
        return this.delegate.timeoutNanos();
    }
}
