/*
 * Runs a UDP MTU probe at the selected MTU plus 32; throws if vpnInfoBean is null.
 */
package com.bytedance.topgo.base.vpn

internal suspend fun VpnManagerImpl.detectMtuResult(ip: String, port: Int): Boolean =
    VpnLocationPingManager.reqMtuDetect(ip, port, vpnInfoBean!!.selectedMtu + 32)
