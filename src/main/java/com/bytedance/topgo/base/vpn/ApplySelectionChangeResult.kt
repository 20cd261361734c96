/*
 * Handles the disconnect result after a selection change: a stale operation generation or failed
 * disconnect reports false, otherwise WireGuard is reconnected and that outcome reported.
 */
package com.bytedance.topgo.base.vpn

import unnamed.ResultCallback

/**
 * 选择变更后的回调处理：断开成功时重新连接 WireGuard.
 */
internal fun UnifiedVpnRouter.applySelectionChangeResult(
    operationGeneration: Long,
    callback: ResultCallback,
    disconnected: Boolean,
) {
    // 已不是当前的 ZTNA 操作，直接返回失败.
    if (!isCurrentZtnaOperation(operationGeneration)) {
        callback.onResult(false)
        return
    }
    if (!disconnected) {
        callback.onResult(false)
        return
    }
    reconnectWireGuardAndWaitForResult(callback)
}
