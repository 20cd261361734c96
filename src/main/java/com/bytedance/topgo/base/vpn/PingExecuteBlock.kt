/*
 * Pings every eligible VPN location at the same time on the IO dispatcher. Once all of them have
 * finished, it clears the manager's isRun flag, calls the optional callback with null, posts a
 * PingEndEvent and logs an overview with the elapsed time. It works on VpnLocationPingManager's
 * shared locBeans list and each dot's hastest flag.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.base.vpn.VpnLocationPingManager.isRun
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.locBeans
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.logPingOverview
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.logTag
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.mPingEndCount
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.requestPingPong
import com.bytedance.topgo.base.vpn.VpnLocationPingManager.requestWgPing
import com.bytedance.topgo.bean.VpnLocationBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.Logger2
import unnamed.PingEndEvent
import unnamed.ResultCallback

class PingExecuteBlock(
    private val callback: ResultCallback?,
    private val startTime: Long,
    private val vpnUdpTestEnabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // withContext returns only after every coroutine launched inside it has completed, so the
        // steps below run after all pings have ended.
        withContext(Dispatchers.IO) {
            startPing(vpnUdpTestEnabled, locBeans)
        }
        isRun = false
        Logger2.verbose(logTag, "ping result callback = $callback")
        callback?.onResult(null)
        EventBus.getDefault().post(PingEndEvent())
        // Measured from the startTime the caller passed in: a start at 1000 and an end at 4500
        // gives 3500 ms.
        val elapsed: Long = System.currentTimeMillis() - startTime
        logPingOverview("execute", locBeans, elapsed)
        Logger2.info(logTag)
    }

    /**
     * Launches one child coroutine per eligible location and returns without waiting for them; a
     * null list launches nothing.
     */
    private suspend fun CoroutineScope.startPing(
        udpTestEnabled: Boolean,
        list: List<VpnLocationBean>?
    ) {
        list ?: return
        Logger2.info(logTag)
        try {
            for (vpnLocBean in list) {
                // Auto entries and locations for which isDeticated() returns true are never pinged
                // here.
                if ("Auto" == vpnLocBean.name || vpnLocBean.isDeticated()) continue
                // Only the first dot of each location is probed, and its hastest flag stops an
                // already tested dot from being pinged again.
                val vpnLocationBean = vpnLocBean.vpnDotBeans[0]
                if (vpnLocationBean.hastest) continue
                launch {
                    vpnLocationBean.hastest = true
                    if (udpTestEnabled) {
                        requestWgPing(vpnLocBean)
                    } else {
                        requestPingPong(vpnLocBean)
                    }
                    // Counts finished pings, not started ones, because the increment runs only
                    // after the request helper returns.
                    mPingEndCount.incrementAndGet()
                    Logger2.info(logTag)
                }
            }
        } catch (e: Exception) {
            Logger2.error(logTag, "failed to requestPingPong ", e)
        }
    }
}
