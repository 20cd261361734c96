/*
 * Task that runs detection on the shared bean, writes the result back, records the start time, and
 * then asks the VPN manager to connect.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean
import kotlin.jvm.internal.Ref

class ConnectToVpnInitial(
    private val bean: Ref.ObjectRef<VpnInfoBean>,
    private val operator: VpnOperatorImplKt,
    private val nodeConnectStartTime: Ref.LongRef
): SmartTask<VpnInfoBean?> {
    override suspend fun run(): VpnInfoBean? {
        bean.element = operator.performDetecting(bean.element)
        // The time is taken after detection, so it covers only the connect call.
        nodeConnectStartTime.element = System.currentTimeMillis()
        // Gives null when the operator has no VPN manager.
        return operator.mVpnManager?.connectVpn(bean.element)
    }
}
