package com.bytedance.topgo.base.vpn.net;

import unnamed.EnumEntries;
import unnamed.ToastUtils;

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
        ENTRIES = ToastUtils.enumEntries(values());
    }

    public static EnumEntries getEntries() {
        return LocalDnsTransport.ENTRIES;
    }
}
