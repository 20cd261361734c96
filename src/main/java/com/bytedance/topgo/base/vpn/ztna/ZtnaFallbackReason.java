/*
 * Records why ZtnaModeResolver set or changed the protocol: server default on the first resolve,
 * no setting available, or ZTNA disabled by the server.
 */
package com.bytedance.topgo.base.vpn.ztna;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ZtnaFallbackReason {
    INIT_FROM_SERVER_DEFAULT,
    SETTING_UNAVAILABLE,
    SERVER_DISABLED_ZTNA;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
