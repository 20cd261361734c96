/*
 * Error codes for starting ZTNA, each tied to a fixed integer from 0 (NONE) to 5; getEntries
 * returns a Kotlin EnumEntries list built once from values().
 */
package com.bytedance.topgo.base.vpn;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ZtnaErrorCode {
    NONE(0),
    ZTNA_ENVIRONMENT_NOT_INIT(1),
    ZTNA_START_FAILED(2),
    ZTNA_NOT_FOUND_ACTIVE_ADAPTER(3),
    ZTNA_NO_SERVER_LIST(4),
    ZTNA_UPDATE_ROUTE_POLICY_FAILED(5);

    private static final EnumEntries<ZtnaErrorCode> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;

    ZtnaErrorCode(int code) {
        this.code = code;
    }

    public static EnumEntries<ZtnaErrorCode> getEntries() {
        return ENTRIES;
    }

    public final int getCode() {
        return this.code;
    }

}
