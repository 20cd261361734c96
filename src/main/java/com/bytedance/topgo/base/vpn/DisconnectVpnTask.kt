/*
 * Task that disconnects through the operator and discards the returned boolean.
 */
package com.bytedance.topgo.base.vpn

class DisconnectVpnTask(private val operator: VpnOperatorImplKt) : SmartTask<Unit> {
    override suspend fun run() {
        operator.realDisconnectVpn()
    }
}
