package com.bytedance.topgo.base.diagnose;

import unnamed.cv1;
import unnamed.h00;

/**
 * Selects which of the two checks a diagnose item runs.
 */
public enum CheckVpnOrTgwItem$DiagnoseTarget {
    VPN,
    TGW;

    private static final h00 $ENTRIES = cv1.e(values());

    public static h00 getEntries() {
        return $ENTRIES;
    }
}
