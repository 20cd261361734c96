/*
 * One-shot hand-off of a value from a completing thread to a waiting thread, with cancellation.
 * complete stores the first value and opens the latch. cancel clears the value and also opens the
 * latch, so waiters wake and return null.
 */
package com.bytedance.topgo.base.vpn.ztna;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ZtnaServiceReadyWaiter<T> {

    private final CountDownLatch signal = new CountDownLatch(1);

    /**
     * Once set, later complete calls are ignored and await returns null.
     */
    private volatile boolean cancelled;

    private volatile T value;

    // Waits in steps of at most 50 ms so that a stale caller or a cancel is noticed early.
    public final T await(long timeoutMs, Function0 isCurrent) {
        Intrinsics.checkNotNullParameter(isCurrent, "isCurrent");
        long start = System.nanoTime();
        long deadline = start + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        try {
            while ((Boolean) isCurrent.invoke() && !this.cancelled) {
                if (this.signal.getCount() == 0) {
                    T t = this.value;
                    // Checks again after seeing the latch open, so a cancel or a change of current
                    // caller between complete and this read still yields null.
                    return ((Boolean) isCurrent.invoke() && !this.cancelled) ? t : (T) null;
                }
                long remaining = deadline - System.nanoTime();
                // A zero or negative timeout returns null at once unless the value is already
                // there; a 120 ms timeout waits in slices of 50, 50 and 20 ms.
                if (remaining <= 0) {
                    return null;
                }
                this.signal.await(Math.min(remaining, TimeUnit.MILLISECONDS.toNanos(50L)), TimeUnit.NANOSECONDS);
            }
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller before giving up.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.value = null;
        this.signal.countDown();
    }

    public final synchronized void complete(T value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Only the first complete before any cancel counts; later values are dropped.
        if (!this.cancelled && this.signal.getCount() != 0) {
            this.value = value;
            this.signal.countDown();
        }
    }
}
