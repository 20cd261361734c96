package com.bytedance.topgo.base.vpn.ztna;

import unnamed.EnumEntries;
import unnamed.ToastUtils;

/**
 * Progress and outcome of a node test. ENTRIES keeps declaration order.
 */
public enum ZtnaNodeTestState {
    NOT_TESTED,
    TESTING,
    SUCCESS,
    TIMEOUT,
    FAILED;

    private static final EnumEntries ENTRIES = ToastUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
