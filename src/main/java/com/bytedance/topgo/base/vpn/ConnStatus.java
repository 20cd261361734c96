/*
 * Lists the outcomes of a connect and its parts, each paired with a numeric code and a short
 * message held in final fields, so a constant's pair never changes. Code 0 belongs to
 * ConnStatusSuccess alone. The codes are grouped by their leading digits, with connection steps,
 * configuration, the tun device and the tunnel engine each sharing a prefix.
 */
package com.bytedance.topgo.base.vpn;

/**
 * State of a VPN connection attempt, carried in VpnInfoBean (by ordinal in parcels, so the order of
 * the constants is part of the format) and shown to the user as "message(code)".
 */
public enum ConnStatus {
    /**
     * This is the state before any result; UnifiedVpnRouter's proxy status reports it whenever the
     * engine is not both running and active.
     */
    ConnStatusInit(21030000, "init"),
    ConnStatusSuccess(0, "success"),
    ConnStatusOther(21030001, "other error"),
    ConnStatusMfaPending(20210002, "mfa required"),
    ConnStatusUserBreak(21030002, "disconnected by user"),
    ConnStatusCurrentNodePingFailed(21030003, "current node ping failed"),
    ConnStatusStartupExceptionFailed(21030004, "startup exception"),
    ConnStatusStartupButNoTraffics(21030005, "started but no traffic"),
    ConnBreakTryAllLocation(21030006, "all locations tried"),
    ConnBreakSystemController(21030007, "broken by system"),
    ConfigCertError(21021202, "certificate error"),
    ConfigNoDotSupport(21021203, "no location supports this mode"),
    ConfigStatusFail(21021204, "config request failed"),
    VpnUnderService(21021205, "vpn service not available"),
    NetworkNotAvailable(21021009, "network not available"),
    TunConnStatusOk(21040000, "tun ok"),
    TunConnStatusFailed(21040001, "tun failed"),
    TunConnStatusSetAddressFailed(21040002, "tun set address failed"),
    TunConnStatusProtectFdFailed(21040003, "tun protect fd failed"),
    WgConnStatusOk(21050000, "wg ok"),
    WgConnStatusInitFailed(21050001, "wg init failed"),
    WgConnStatusStartFailed(21050002, "wg start failed"),
    WgConnStatusConfigFailed(21050003, "wg config failed"),
    WgConnStatusFileFailed(21050004, "wg file failed"),
    WgConnStatusChangeDnsModeFail(21050005, "wg change dns mode failed");

    /**
     * Parcels carry the ordinal, not this code, so a new constant belongs after the last one.
     */
    private final int code;
    private final String msg;

    ConnStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
