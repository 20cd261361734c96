/*
 * The two things a diagnostic can target, VPN or TGW; getEntries returns the cached entries list.
 */
package com.bytedance.topgo.base.diagnose;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum CheckVpnOrTgwItem$DiagnoseTarget {
    VPN,
    TGW;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
