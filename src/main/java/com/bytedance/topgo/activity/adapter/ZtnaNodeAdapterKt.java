package com.bytedance.topgo.activity.adapter;

import com.bytedance.topgo.base.vpn.ztna.ZtnaNodeTestState;
import com.byteplus.sealsuite.R;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ZtnaNodeAdapterKt {
    public static final NodeDelayDisplay buildZtnaNodeDelayDisplay(boolean z, boolean z2, ZtnaNodeTestState ztnaNodeTestState, long j) {
        Intrinsics.checkNotNullParameter(ztnaNodeTestState, "testState");
        Integer valueOf = Integer.valueOf((int) R.string.home_vpn_setting_timeout);
        Integer valueOf2 = Integer.valueOf((int) R.color.text_red_vpn_delay);
        if (!z) {
            return new NodeDelayDisplay(null, valueOf, valueOf2);
        }
        if (z2) {
            return new NodeDelayDisplay("", null, null);
        }
        switch (ztnaNodeTestState) {
            case NOT_TESTED:
            case TESTING:
                return new NodeDelayDisplay("", null, null);
            case SUCCESS:
                return new NodeDelayDisplay(j + "ms", null, Integer.valueOf(j < 500 ? j > 250 ? R.color.text_yellow_vpn_delay : R.color.text_green_vpn_delay : R.color.text_red_vpn_delay));
            case TIMEOUT:
            case FAILED:
                return new NodeDelayDisplay(null, valueOf, valueOf2);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
