/*
 * Carries the result of choosing the VPN protocol, whether to persist it, and any ZTNA fallback
 * reason.
 */
package com.bytedance.topgo.base.vpn.ztna

data class ZtnaModeDecision(
    val finalProtocol: FinalVpnProtocol,
    val serverAllowsZtna: Boolean,
    val effectiveUserMode: FinalVpnProtocol,
    val shouldPersistProtocol: Boolean,
    val persistMode: FinalVpnProtocol? = null,
    val fallbackReason: ZtnaFallbackReason? = null,
)
