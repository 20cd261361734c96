package com.bytedance.topgo.viewmodel;

import unnamed.EnumEntries;
import unnamed.ToastUtils;

public enum VpnMfaOperation {
    TYPE,
    SEND,
    VERIFY;

    private static final EnumEntries ENTRIES = ToastUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
