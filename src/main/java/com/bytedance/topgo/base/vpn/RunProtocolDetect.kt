/*
 * Probes UDP (MTU packet) and TCP (single ping) to the same endpoint in parallel, updates streak
 * counters for each protocol, then reports both delays to metrics. A protocol the current dot does
 * not support reports 0; a failed probe reports 2000; a pass reports its measured time in
 * milliseconds.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean
import unnamed.Logger2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 同时检测 UDP 和 TCP 协议
 */
internal suspend fun VpnManagerImpl.runProtocolDetect(vpnNetType: Int, vpnInfoBean: VpnInfoBean, ip: String, port: Int) {
    // coroutineScope returns only after both probes finish; if one throws, the other is cancelled
    // and the exception propagates.
    coroutineScope {
        val udpDeferred = async {
            // 检测 UDP 是否有效
            val isUdpSupport = vpnInfoBean.location.currentDotBean.supportUdp()
            if(!isUdpSupport){
                return@async 0L
            }
            Logger2.v(VpnManagerImpl.logTag, " (wg0) [+] tryProtocolDetect udp start udpFailedCount=$mUdpDetectFailedCount")
            val startUdpTime = System.currentTimeMillis()
            val isUdpPass = VpnLocationPingManager.reqMtuDetect(ip, port, vpnInfoBean.selectedMtu + 32)
            val udpDeltaTime = System.currentTimeMillis() - startUdpTime
            if (isUdpPass) {
                // Success and failure counters reset each other, so they count consecutive
                // results: pass, pass, fail leaves success 0 and failed 1.
                mUdpDetectSuccessCount.incrementAndGet()
                // 有效重置失败次数
                mUdpDetectFailedCount.set(0)
            } else {
                mUdpDetectFailedCount.incrementAndGet()
                // 有效重置成功次数
                mUdpDetectSuccessCount.set(0)
            }
            Logger2.v(VpnManagerImpl.logTag, " (wg0) [+] tryProtocolDetect udp end udpFailedCount=$mUdpDetectFailedCount")
            // A pass in 150 ms reports 150; a failure reports 2000 whatever time it took.
            return@async if (isUdpPass) udpDeltaTime else 2000L
        }
        val tcpDeferred = async {
            // 检测 TCP 是否有效
            val isTcpSupport = vpnInfoBean.location.currentDotBean.supportTcp()
            if(!isTcpSupport) {
                return@async 0L
            }
            // Any value other than -1 counts as a pass and is reported as the delay.
            val tcpDelay = VpnLocationPingManager.reqTcpSinglePing(ip, port)
            Logger2.v(VpnManagerImpl.logTag, " (wg0) [+] tryProtocolDetect tcp start tcpFailedCount=$mTcpDetectFailedCount")
            // -1 表示 TCP 检测失败
            val isTcpPass = tcpDelay != -1L
            if (isTcpPass) {
                // 有效重置失败次数
                mTcpDetectFailedCount.set(0)
                // 增加成功次数
                mTcpDetectSuccessCount.incrementAndGet()
            } else {
                mTcpDetectFailedCount.incrementAndGet()
                // 有效重置成功次数
                mTcpDetectSuccessCount.set(0)
            }
            Logger2.v(VpnManagerImpl.logTag, " (wg0) [+] tryProtocolDetect tcp end tcpFailedCount=$mTcpDetectFailedCount")
            return@async if (isTcpPass) tcpDelay else 2000L
        }

        // Both deferreds were already started, so waiting on UDP first does not delay the TCP
        // probe.
        val udpDelay = udpDeferred.await()
        val tcpDelay = tcpDeferred.await()
        // 上报 UDP/TCP 检测耗时
        VpnMetricManager.statEvent(vpnNetType, udpDelay, tcpDelay)
    }
}
