/*
 * Progress of a ZTNA node test: not yet run, running, or ended by success, timeout or failure.
 */
package com.bytedance.topgo.base.vpn.ztna;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ZtnaNodeTestState {
    NOT_TESTED,
    TESTING,
    SUCCESS,
    TIMEOUT,
    FAILED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
