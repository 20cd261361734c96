/*
 * Extension on VpnManagerImpl that probes the node again and again, one awaited attempt after
 * another, and stops at the first success. A tryCount of zero or less returns false without
 * sending a probe. Example: selectedMtu 1400 sends probes of 1432.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean

/**
 * Probes the node with the selected MTU plus 32, up to tryCount times; true at the first answer.
 */
internal suspend fun VpnManagerImpl.commonPingMtuWithTryCount(ip: String, port: Int, bean: VpnInfoBean, tryCount: Int): Boolean {
    repeat(tryCount) {
        if (VpnLocationPingManager.reqMtuDetect(ip, port, bean.selectedMtu + 32)) {
            return true
        }
    }
    return false
}
