package com.bytedance.topgo.base.vpn.ztna;

import unnamed.cv1;
import unnamed.h00;

/**
 * Why a ZTNA refresh was started.
 */
public enum ZtnaRefreshReason {
    INITIAL,
    TIMER,
    NETWORK_CHANGED;

    private static final h00 $ENTRIES = cv1.e(values());

    public static h00 getEntries() {
        return $ENTRIES;
    }
}
