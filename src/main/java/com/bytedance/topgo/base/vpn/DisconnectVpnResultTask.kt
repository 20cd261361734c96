/*
 * Task that disconnects through the operator and returns that boolean result.
 */
package com.bytedance.topgo.base.vpn

class DisconnectVpnResultTask(private val operator: VpnOperatorImplKt) : SmartTask<Boolean> {
    override suspend fun run(): Boolean {
        return operator.realDisconnectVpn()
    }
}
