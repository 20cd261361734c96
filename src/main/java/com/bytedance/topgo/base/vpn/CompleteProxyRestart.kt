/*
 * Finishes a Proxy restart once the disconnect result arrives: a stale generation or failed
 * disconnect reports false, otherwise Proxy start is launched under the same generation.
 */
package com.bytedance.topgo.base.vpn

import unnamed.ResultCallback

/**
 * 重启 Proxy：断开成功后重新启动 Proxy.
 */
internal fun UnifiedVpnRouter.completeProxyRestart(
    operationGeneration: Long,
    callback: ResultCallback,
    disconnected: Boolean,
) {
    if (!isCurrentZtnaOperation(operationGeneration)) {
        callback.onResult(false)
        return
    }
    if (!disconnected) {
        callback.onResult(false)
        return
    }
    launchProxyStart(operationGeneration, callback, "before_restart_ztna")
}
