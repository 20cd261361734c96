/*
 * Applies a Proxy start result while its generation is still current, clearing the connecting flag
 * and pending protocol either way. Success marks Proxy active, evicts account connections, swaps
 * WireGuard status polling for ZTNA polling, posts a status event and reports true. Failure clears
 * the active protocol, posts a failure event and reports false.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol
import com.bytedance.topgo.bean.ZtnaStartResult
import org.greenrobot.eventbus.EventBus
import unnamed.ResultCallback
import unnamed.VpnStatusEvent

/**
 * Proxy 启动完成后的结果处理.
 */
internal fun UnifiedVpnRouter.finishProxyStart(
    operationGeneration: Long,
    callback: ResultCallback?,
    startResult: ZtnaStartResult,
) {
    // A stale generation reports false and leaves all router state untouched; the callback may be
    // null.
    if (!isCurrentZtnaOperation(operationGeneration)) {
        callback?.onResult(false)
        return
    }
    ztnaConnecting = false
    pendingProtocol = null
    if (startResult.isSuccess) {
        activeProtocol = FinalVpnProtocol.PROXY
        evictAccountConnectionsForProxyStart("after_connect_ztna_success")
        // Proxy 启动成功后停止 wireGuard 状态查询.
        UnifiedVpnRouter.stopWireGuardStatusQueryOnProxyActivated(wireGuardOperator)
        // 启动 ZTNA 状态查询
        startZtnaStatusQuery()
        EventBus.getDefault().post(
            VpnStatusEvent(
                FinalVpnProtocol.PROXY.vpnMode.mode,
                getProxyDisplayNodeName(),
                0.0,
                0.0,
                "00:00:00",
            ),
        )
        callback?.onResult(true)
    } else {
        activeProtocol = null
        EventBus.getDefault().post(UnifiedVpnRouterKt.buildZtnaStartFailEvent(startResult))
        callback?.onResult(false)
    }
}
