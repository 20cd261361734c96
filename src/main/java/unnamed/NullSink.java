/*
 * Timeout that never expires: setting a deadline or a timeout returns the same object without
 * storing anything, and throwIfReached does nothing.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NullSink extends Timeout {
    @Override
    public final Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this;
    }

    @Override
    public final void throwIfReached() {
    }

    @Override
    public final Timeout timeout(long timeout, TimeUnit timeUnit) {
        return this;
    }
}
