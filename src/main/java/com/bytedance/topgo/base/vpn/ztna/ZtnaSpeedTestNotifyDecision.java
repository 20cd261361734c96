/*
 * Decides whether to report speed-test results after a refresh.
 */
package com.bytedance.topgo.base.vpn.ztna;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ZtnaSpeedTestNotifyDecision {

    public static final ZtnaSpeedTestNotifyDecision INSTANCE = new ZtnaSpeedTestNotifyDecision();

    private ZtnaSpeedTestNotifyDecision() {
    }

    public final boolean shouldNotifyAfterRefresh(ZtnaRefreshReason reason, boolean isUserTriggered) {
        Intrinsics.checkNotNullParameter(reason, "reason");
        // Refreshes the user did not trigger never notify.
        if (!isUserTriggered) {
            return false;
        }
        // All three reasons return true, so the result depends only on isUserTriggered; the
        // default branch is reached only by a reason added without a case.
        switch (reason.ordinal()) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
