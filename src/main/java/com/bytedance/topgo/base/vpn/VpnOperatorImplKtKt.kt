/*
 * Small helpers for VpnOperatorImplKt: the mode-change cancellation report, the rule that holds
 * back a disconnected status, and a clamped elapsed time.
 */
package com.bytedance.topgo.base.vpn

internal fun completeVpnModeChangeCancellation(onFailure: (String) -> Unit) {
    onFailure.invoke("VPN mode change cancelled")
}

internal fun shouldSuppressDisconnectedStatus(
    wasActive: Boolean,
    isMfaPending: Boolean,
    explicitStop: Boolean,
    status: ConnStatus? = null
): Boolean {
    if (status == ConnStatus.ConnStatusMfaPending) {
        return true
    }
    return wasActive && isMfaPending && !explicitStop
}

/**
 * A clock that steps back gives 0; for example, start 5000 and now 4990 give 0.
 */
internal fun vpnElapsedDuration(startStamp: Long, nowStamp: Long): Long {
    return (nowStamp - startStamp).coerceAtLeast(0L)
}
