/*
 * Three refresh triggers; getEntries exposes them as an EnumEntries list built once from values().
 */
package com.bytedance.topgo.base.vpn.ztna;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ZtnaRefreshReason {
    INITIAL,
    TIMER,
    NETWORK_CHANGED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
