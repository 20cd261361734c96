/*
 * Lets one thread block until a specific binder is reported dead. signalBinderDeath releases a
 * one-shot latch only when it is given the very same object passed to the constructor, compared by
 * reference. await waits for that release, up to a timeout.
 */
package com.bytedance.topgo.base.vpn.ztna;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class ZtnaBinderDeathWaiter {
    private final CountDownLatch deathSignal;
    private final Object targetBinder;

    public ZtnaBinderDeathWaiter(Object targetBinder) {
        Intrinsics.checkNotNullParameter(targetBinder, "targetBinder");
        this.targetBinder = targetBinder;
        this.deathSignal = new CountDownLatch(1);
    }

    public final boolean await(long timeoutMs) {
        try {
            return this.deathSignal.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see the interrupt. An interrupted wait
            // counts as not signalled.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public final void signalBinderDeath(Object callbackBinder) {
        Intrinsics.checkNotNullParameter(callbackBinder, "callbackBinder");
        if (this.targetBinder == callbackBinder) {
            this.deathSignal.countDown();
        }
    }
}
