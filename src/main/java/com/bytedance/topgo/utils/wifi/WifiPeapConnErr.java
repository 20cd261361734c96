/*
 * Lists connection failures as fixed numeric codes, each with a display message, read through
 * getCode and getMsg.
 */
package com.bytedance.topgo.utils.wifi;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum WifiPeapConnErr {
    ERR_COULD_NOT_CONNECT(20300001, "连接失败"),
    ERR_OLD_CONFIG_EXIST(20300002, "Wi-Fi已存在配置项"),
    ERR_ENABLE_WIFI(20300003, "开启Wlan失败"),
    ERR_AUTHENTICATION_OCCURRED(20300004, "Wi-Fi认证错误"),
    ERR_TIMEOUT(20300005, "Wi-Fi连接超时"),
    ERR_NO_PERMISSION(20300006, "Wi-Fi连接超时");
    
    /**
     * Built once when the class loads, so getEntries returns the same list, in declaration order,
     * on every call.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;
    private final String msg;
    
    WifiPeapConnErr(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
    
    public final int getCode() {
        return this.code;
    }
    
    public final String getMsg() {
        return this.msg;
    }
    
}
