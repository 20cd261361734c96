/*
 * Turns the network state, the auto flag, the latency test state and the measured delay into what
 * a node's delay label shows. The result is either plain text or a string resource, plus an
 * optional color resource. The checks run in order of priority: no network, then the auto node,
 * then the test state.
 */
package com.bytedance.topgo.activity.adapter;

import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState;
import com.byteplus.sealsuite.R;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ZtnaNodeAdapterKt {
    public static final NodeDelayDisplay buildZtnaNodeDelayDisplay(boolean networkAvailable, boolean isAuto, ZtnaNodeTestState ztnaNodeTestState, long delayMs) {
        Intrinsics.checkNotNullParameter(ztnaNodeTestState, "testState");
        Integer timeoutTextRes = Integer.valueOf(R.string.home_vpn_setting_timeout);
        Integer timeoutColorRes = Integer.valueOf(R.color.text_red_vpn_delay);
        // With no network, every node shows the timeout text in red, whatever its own test result.
        if (!networkAvailable) {
            return new NodeDelayDisplay(null, timeoutTextRes, timeoutColorRes);
        }
        // The auto entry always shows an empty label once the network is up.
        if (isAuto) {
            return new NodeDelayDisplay("", null, null);
        }
        switch (ztnaNodeTestState) {
            case NOT_TESTED:
            case TESTING:
                // A node that has not been tested, or is still being tested, shows nothing yet.
                return new NodeDelayDisplay("", null, null);
            case SUCCESS:
                // Delays up to 250 ms are green, 251 to 499 ms yellow, and 500 ms or more red. For
                // example, 300 gives "300ms" in yellow.
                return new NodeDelayDisplay(delayMs + "ms", null, Integer.valueOf(delayMs < 500 ? delayMs > 250 ? R.color.text_yellow_vpn_delay : R.color.text_green_vpn_delay : R.color.text_red_vpn_delay));
            case TIMEOUT:
            case FAILED:
                // A failed test looks the same as a timeout.
                return new NodeDelayDisplay(null, timeoutTextRes, timeoutColorRes);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
