/*
 * Ties each final protocol to the VpnInfoBean mode it runs in and to a priority: PROXY 0, SPLIT 1,
 * FULL 2. isProxy and isWireGuard split the three into the proxy and the two tunnel modes. The
 * companion turns a stored WireGuard mode and the server default into a protocol.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.bean.VpnInfoBean

/**
 * The protocol a connect finally uses: one of the two WireGuard modes or the ZTNA proxy. Stored by
 * name (ZtnaUserPreference); supported modes are listed in ascending priority.
 */
enum class FinalVpnProtocol(val vpnMode: VpnInfoBean.VpnMode, val priority: Int) {
    SPLIT(VpnInfoBean.VpnMode.SPLIT, 1),
    FULL(VpnInfoBean.VpnMode.FULL, 2),
    PROXY(VpnInfoBean.VpnMode.PROXY, 0);

    val isProxy: Boolean
        get() = this == PROXY

    val isWireGuard: Boolean
        get() = this != PROXY

    companion object {
        /** FULL for the full-tunnel mode, SPLIT for any other WireGuard mode (as VpnPreferences reads it). */
        @JvmStatic
        fun fromWireGuardMode(mode: VpnInfoBean.VpnMode?): FinalVpnProtocol =
            if (mode != null && mode.mode == VpnInfoBean.VpnMode.FULL.mode) FULL else SPLIT

        /** The server's default_vpn_mode: 1 is the proxy (ZtnaSettingBean.isDefaultTGW), otherwise the WireGuard mode. */
        @JvmStatic
        fun fromDefaultVpnMode(defaultVpnMode: Int, wgMode: VpnInfoBean.VpnMode?): FinalVpnProtocol =
            if (defaultVpnMode == 1) PROXY else fromWireGuardMode(wgMode)
    }
}
