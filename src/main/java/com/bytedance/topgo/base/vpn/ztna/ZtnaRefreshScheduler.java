/*
 * Picks a random delay before the next refresh.
 */
package com.bytedance.topgo.base.vpn.ztna;

import kotlin.random.Random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ZtnaRefreshScheduler {
    private final Random random;

    public ZtnaRefreshScheduler() {
        this(null, 1, null);
    }

    public final long nextIntervalMs() {
        // nextInt(240) gives 0 to 239, so the interval runs from 60,000 to 299,000 ms; for example
        // 17 gives (17 + 60) * 1000 = 77,000 ms.
        return (this.random.nextInt(240) + 60) * 1000;
    }

    public ZtnaRefreshScheduler(Random random, int mask, DefaultConstructorMarker marker) {
        // Bit 0 of mask set means the random argument was omitted, so Random.Default is used; the
        // no-argument constructor passes mask 1.
        this((mask & 1) != 0 ? Random.Default : random);
    }

    public ZtnaRefreshScheduler(Random random) {
        Intrinsics.checkNotNullParameter(random, "random");
        this.random = random;
    }
}
