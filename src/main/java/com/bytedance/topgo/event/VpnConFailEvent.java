/*
 * A mutable holder for a VPN connection failure: a connection status, a numeric code, a message
 * and an action string, each with its own getter and setter.
 */
package com.bytedance.topgo.event;

import com.bytedance.topgo.base.vpn.ConnStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VpnConFailEvent {
    private String action;
    private Integer code;
    private String msg;
    private ConnStatus status;

    public VpnConFailEvent(ConnStatus connStatus, Integer num, String str, String str2) {
        this.status = connStatus;
        this.code = num;
        this.msg = str;
        this.action = str2;
    }

    public final String getAction() {
        return this.action;
    }

    public final Integer getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final ConnStatus getStatus() {
        return this.status;
    }

    public final void setAction(String str) {
        this.action = str;
    }

    public final void setCode(Integer num) {
        this.code = num;
    }

    public final void setMsg(String str) {
        this.msg = str;
    }

    public final void setStatus(ConnStatus connStatus) {
        this.status = connStatus;
    }

    /**
     * Leaves the action null, for failures that carry no action.
     */
    public VpnConFailEvent(ConnStatus connStatus, Integer num, String str) {
        this(connStatus, num, str, null);
    }

    /**
     * Kotlin default-argument bridge. Bit 8 of the mask stands for the fourth parameter: if it is
     * set, action is null and str2 is ignored. For example, mask 8 gives a null action, and mask 0
     * keeps str2.
     */
    public VpnConFailEvent(ConnStatus connStatus, Integer num, String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(connStatus, num, str, (i & 8) != 0 ? null : str2);
    }
}
