/*
 * Reconnects the VPN under connectionLock, but only while the caller's service generation is still
 * current; stale generations and exceptions both give back the unchanged status with an empty
 * JSONArray.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean
import unnamed.Logger2
import org.json.JSONArray

internal suspend fun VpnManagerImpl.reConnectVpnWithGeneration(
    vpnStatus: VpnInfoBean?,
    serviceGeneration: Long
): Pair<VpnInfoBean?, JSONArray>? {
    try {
        // Returning here, before locking, means no unlock is needed for a null status.
        if (vpnStatus == null) return null
        connectionLock.lock()
        try {
            if (!mfaSession.isCurrent(serviceGeneration)) {
                return Pair(vpnStatus, JSONArray())
            }
            return tryReConnectVpnInternal(vpnStatus, serviceGeneration)
        } finally {
            // Runs even when the reconnect throws, so the outer catch logs without the lock still
            // held.
            connectionLock.unlock()
        }
    } catch (e: Exception) {
        Logger2.e(VpnManagerImpl.logTag, " (wg0) [-] failed to reConnectVpn", e)
        return Pair(vpnStatus, JSONArray())
    }
}
