/*
 * Launches a ping for every VPN location except Auto into the scope passed in, then returns
 * without waiting for the pings to finish. Unlike PingExecuteBlock, it skips no dedicated
 * locations, counts no finished pings and sends no end notification.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.base.vpn.VpnLocationPingManager.locBeans
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.logTag
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.requestPingPong
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.requestWgPing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.Logger2

/**
 * pingpong块
 *
 * @property startTime 开始时间
 * @property vpnUdpTestEnabled 是否vpnudptest启用
 */
class PingPongBlock(
    private val startTime: Long,
    private val vpnUdpTestEnabled: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null location list ends the call before anything is logged.
        val list = locBeans ?: return
        Logger2.verbose(logTag, "pingpong start --- $startTime")

        try {
            for (vpnLocBean in list) {
                if ("Auto" == vpnLocBean.name) continue
                val vpnLocationBean = vpnLocBean.vpnDotBeans[0]
                if (vpnLocationBean.hastest) continue
                // Launching on the caller's scope makes each ping a child of that scope, so it
                // takes its lifetime and dispatcher from there. The catch below covers only the
                // loop, not failures inside these coroutines.
                scope.launch {
                    vpnLocationBean.hastest = true
                    if (vpnUdpTestEnabled) {
                        requestWgPing(vpnLocBean)
                    } else {
                        requestPingPong(vpnLocBean)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "failed to requestPingPong ", e)
        }
    }
}
