/*
 * Three operations, with a Kotlin EnumEntries view built once from values() and shared by
 * getEntries.
 */
package com.bytedance.topgo.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VpnMfaOperation {
    TYPE,
    SEND,
    VERIFY;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
