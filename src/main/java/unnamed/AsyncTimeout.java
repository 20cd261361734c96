/*
 * Keeps pending timeouts in a static singly linked list sorted by absolute deadline, behind a
 * sentinel head node, with every change guarded by the AsyncTimeout class monitor. enter() inserts
 * a node in order and starts a daemon Watchdog thread the first time it is called.
 * cancelScheduledTimeout() unlinks it. awaitTimeout() sleeps until the first node expires and then
 * removes it. A node that is already gone when it is cancelled has been taken by awaitTimeout, so
 * exit() reports it as a timeout. enter and exit must alternate.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class AsyncTimeout extends Timeout {
    public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    public static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS
            .toNanos(IDLE_TIMEOUT_MILLIS);
    public static AsyncTimeout head;
    /**
     * True from enter until cancelScheduledTimeout, even after awaitTimeout has unlinked the node;
     * that gap is how an expiry is detected.
     */
    public boolean inQueue;
    public AsyncTimeout next;
    public long timeoutAt;

    /**
     * Must be called while holding the AsyncTimeout.class monitor, because it calls wait on it. It
     * returns null after any partial or early wake, head after a full idle period with an empty
     * list, or the expired node, already unlinked.
     */
    public static AsyncTimeout awaitTimeout() throws InterruptedException {
        AsyncTimeout node = head.next;
        if (node == null) {
            long startNanos = System.nanoTime();
            AsyncTimeout.class.wait(IDLE_TIMEOUT_MILLIS);
            // head is returned only if the list stayed empty for the whole idle period; a new node
            // or an early wake gives null, so the caller loops.
            return (head.next != null || System.nanoTime() - startNanos < IDLE_TIMEOUT_NANOS) ? null
                    : head;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            // Splits the nanosecond wait for wait(millis, nanos); e.g. 2,500,000 ns becomes
            // wait(2, 500000).
            long waitMillis = waitNanos / 1000000;
            AsyncTimeout.class.wait(waitMillis, (int)(waitNanos - 1000000 * waitMillis));
            return null;
        } else {
            // The expired node is unlinked here, so its later cancelScheduledTimeout finds it
            // missing and returns true.
            head.next = node.next;
            node.next = null;
            return node;
        }
    }

    /**
     * Does nothing when there is neither a timeout nor a deadline, so exit then never reports a
     * timeout.
     */
    public final void enter() {
        if (this.inQueue) {
            throw new IllegalStateException("Unbalanced enter/exit");
        }
        long timeoutNanos = this.timeoutNanos;
        boolean hasDeadline = this.hasDeadline;
        if (timeoutNanos != 0 || hasDeadline) {
            this.inQueue = true;
            synchronized (AsyncTimeout.class) {
                if (head == null) {
                    head = new AsyncTimeout();
                    Thread watchdog = new Watchdog("Okio Watchdog");
                    watchdog.setDaemon(true);
                    watchdog.start();
                }
                long now = System.nanoTime();
                if (timeoutNanos != 0 && hasDeadline) {
                    // The earlier of the two limits wins; e.g. a 5 s timeout with a deadline 3 s
                    // away gives now + 3 s.
                    this.timeoutAt = Math.min(timeoutNanos, deadlineNanoTime() - now) + now;
                } else if (timeoutNanos != 0) {
                    this.timeoutAt = now + timeoutNanos;
                } else if (hasDeadline) {
                    this.timeoutAt = deadlineNanoTime();
                } else {
                    throw new AssertionError();
                }
                // Deadlines are compared as offsets from now, which keeps the order right even if
                // nanoTime wraps.
                timeoutNanos = this.timeoutAt - now;
                AsyncTimeout prev = head;
                while (true) {
                    if (prev.next == null) {
                        break;
                    } else if (timeoutNanos < prev.next.timeoutAt - now) {
                        break;
                    } else {
                        prev = prev.next;
                    }
                }
                this.next = prev.next;
                prev.next = this;
                // Only a new first node changes how long the waiter should sleep, so only then is
                // it woken.
                if (prev == head) {
                    AsyncTimeout.class.notify();
                }
            }
        }
    }

    public final void exit(boolean throwOnTimeout) throws IOException {
        if (cancelScheduledTimeout() && throwOnTimeout) {
            throw newTimeoutException(null);
        }
    }

    /**
     * Returns true only when the node was queued but is no longer in the list, meaning
     * awaitTimeout already removed it as expired.
     */
    public final boolean cancelScheduledTimeout() {
        if (!this.inQueue) {
            return false;
        }
        this.inQueue = false;
        synchronized (AsyncTimeout.class) {
            for (AsyncTimeout prev = head; prev != null; prev = prev.next) {
                if (prev.next == this) {
                    prev.next = this.next;
                    this.next = null;
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The cause is attached only when given, so exit's timeout carries none.
     */
    public IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /**
     * Hook for subclasses; the base does nothing.
     */
    public void timedOut() {
    }
}
