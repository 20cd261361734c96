package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.AppPrefs
import unnamed.KeyValueStore
import unnamed.Logger2

/**
 * Waits for the disconnect result within the configured threshold (seconds, default 15).
 * On timeout the event is reported and the VPN process is stopped.
 */
internal suspend fun VpnOperatorImplKt.realDisconnectTimeout(
    startStamp: Long,
    bean: Ref.ObjectRef<VpnInfoBean>
): Boolean {
    AppPrefs.getInstance()
    val timeout =
        KeyValueStore.open(4, "Global").prefs.getInt("vpn_disconnect_timeout_threshold", 15) * 1000L
    val result = withTimeoutOrNull(timeout) {
        realDisconnectResult(bean)
    }
    // A null result means the wait ran out. The timeout is then reported and the VPN process
    // stopped before returning false.
    if (result == null) {
        Logger2.logWarn(VpnOperatorImplKt.logTag, "realDisconnectVpn timeout")
        VpnMetricManager.reportDisConnectTimeout(System.currentTimeMillis() - startStamp, bean.element)
        stopVpnProcess()
        return false
    }
    return result
}
