package com.bytedance.topgo.base.vpn;

import unnamed.ToastUtils;
import unnamed.EnumEntryList;

/**
 * Error codes for the ZTNA tunnel. getCode returns the explicit numeric value, which is separate
 * from ordinal() and keeps its value if entries are reordered.
 */
public enum ZtnaErrorCode {
    NONE(0),
    ZTNA_ENVIRONMENT_NOT_INIT(1),
    ZTNA_START_FAILED(2),
    ZTNA_NOT_FOUND_ACTIVE_ADAPTER(3),
    ZTNA_NO_SERVER_LIST(4),
    ZTNA_UPDATE_ROUTE_POLICY_FAILED(5);

    /**
     * Built once from values(), which returns a fresh array on every call.
     */
    private static final EnumEntryList<ZtnaErrorCode> ENTRIES = ToastUtils.entriesOf(values());
    private final int code;

    ZtnaErrorCode(int code) {
        this.code = code;
    }

    public static EnumEntryList<ZtnaErrorCode> getEntries() {
        return ENTRIES;
    }

    public final int getCode() {
        return this.code;
    }

}
