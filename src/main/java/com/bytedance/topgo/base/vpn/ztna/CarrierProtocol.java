/*
 * Lists the two carrier protocols, WIREGUARD and ZTNA, and caches a Kotlin EnumEntries view of
 * them for getEntries.
 */
package com.bytedance.topgo.base.vpn.ztna;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CarrierProtocol {
    WIREGUARD,
    ZTNA;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
