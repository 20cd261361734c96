package com.bytedance.topgo.base.vpn.ztna;

import unnamed.EnumEntries;
import unnamed.ToastUtils;

/**
 * Transport choices; ENTRIES lists them in declaration order.
 */
public enum CarrierProtocol {
    WIREGUARD,
    ZTNA;

    /**
     * Built once at class load from values().
     */
    private static final EnumEntries ENTRIES = ToastUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
