/*
 * Combines the server ZTNA setting, the protocol already in use and the WireGuard mode into a
 * ZtnaModeDecision that carries the chosen protocols, the proxy flag and a fallback reason.
 */
package com.bytedance.topgo.base.vpn.ztna;

import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.ZtnaSettingBean;

public final class ZtnaModeResolver {
    public final ZtnaModeDecision resolve(ZtnaSettingBean setting, FinalVpnProtocol currentProtocol, VpnInfoBean.VpnMode wgMode) {
        FinalVpnProtocol.Companion companion = FinalVpnProtocol.Companion;
        FinalVpnProtocol fromWireGuardMode = companion.fromWireGuardMode(wgMode);
        // With no setting, the current protocol is kept, or the WireGuard-derived one when there
        // is none, and the reason is SETTING_UNAVAILABLE.
        if (setting == null) {
            return new ZtnaModeDecision(fromWireGuardMode, false, currentProtocol == null ? fromWireGuardMode : currentProtocol, false, null, ZtnaFallbackReason.SETTING_UNAVAILABLE);
        }
        // First resolve: with proxy enabled, the server default mode is picked; otherwise the
        // WireGuard mode is. The reason compares the pick with the default, so when the two
        // protocols are equal the reason is INIT_FROM_SERVER_DEFAULT.
        if (currentProtocol == null) {
            FinalVpnProtocol fromDefaultVpnMode = companion.fromDefaultVpnMode(setting.getDefaultVpnMode(), wgMode);
            FinalVpnProtocol finalVpnProtocol = setting.getProxyEnable() ? fromDefaultVpnMode : fromWireGuardMode;
            return new ZtnaModeDecision(setting.getProxyEnable() ? fromDefaultVpnMode : fromWireGuardMode, setting.getProxyEnable(), finalVpnProtocol, true, finalVpnProtocol, finalVpnProtocol == fromDefaultVpnMode ? ZtnaFallbackReason.INIT_FROM_SERVER_DEFAULT : ZtnaFallbackReason.SERVER_DISABLED_ZTNA);
        } else if (!setting.getProxyEnable()) {
            boolean isProxy = currentProtocol.isProxy();
            return new ZtnaModeDecision(fromWireGuardMode, false, isProxy ? fromWireGuardMode : currentProtocol, isProxy, isProxy ? fromWireGuardMode : null, isProxy ? ZtnaFallbackReason.SERVER_DISABLED_ZTNA : null);
        } else {
            // Proxy enabled with a protocol already in use keeps that protocol unchanged.
            return new ZtnaModeDecision(currentProtocol, true, currentProtocol, false, null, null);
        }
    }
}
