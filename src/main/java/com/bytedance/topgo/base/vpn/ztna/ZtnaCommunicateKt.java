/*
 * Reads the current connection and clears the shared state inside one synchronized block on lock,
 * so threads using that lock never see one step without the other. Returns the value read before
 * the clear, which may be null.
 */
package com.bytedance.topgo.base.vpn.ztna;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ZtnaCommunicateKt {
    public static final <T> T detachConnectionAtomically(Object lock, Function0 currentConnection, Function0 clearState) {
        Object invoke;
        Intrinsics.checkNotNullParameter(lock, "lock");
        Intrinsics.checkNotNullParameter(currentConnection, "currentConnection");
        Intrinsics.checkNotNullParameter(clearState, "clearState");
        synchronized (lock) {
            invoke = currentConnection.invoke();
            clearState.invoke();
        }
        return (T) invoke;
    }
}
