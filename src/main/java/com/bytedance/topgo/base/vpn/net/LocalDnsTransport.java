package com.bytedance.topgo.base.vpn.net;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LocalDnsTransport {
    WIFI,
    CELLULAR,
    ETHERNET,
    VPN;

    /**
     * The entries are built once from values() at class load.
     */
    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries getEntries() {
        return LocalDnsTransport.ENTRIES;
    }
}
