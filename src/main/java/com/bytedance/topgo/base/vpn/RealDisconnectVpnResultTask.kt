/*
 * Task that reads the current VPN status into the shared bean on the IO dispatcher, disconnects
 * it, and returns false when anything fails.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean
import unnamed.Logger2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RealDisconnectVpnResultTask(private val bean: Ref.ObjectRef<VpnInfoBean?>, private val operator: VpnOperatorImplKt) : SmartTask<Boolean> {
    /**
     * 实际断开 vpn 方法执行
     */
    override suspend fun run(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The status is written into the shared Ref, where the caller can read it
                // afterwards. A missing manager leaves it null.
                bean.element = operator.mVpnManager?.vpnStatus
                if (bean.element != null) {
                    // A missing manager or a null reply counts as false.
                    operator.mVpnManager?.disconnectVpn(bean.element) == true
                } else {
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.s(
                    VpnOperatorImplKt.logTag,
                    "realDisconnectVpn failed",
                    e
                )
                false
            }
        }
    }
}
