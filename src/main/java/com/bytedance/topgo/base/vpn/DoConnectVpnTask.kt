/*
 * Task that runs the operator's connect for the given bean on the IO dispatcher, not on the
 * calling coroutine's thread.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoConnectVpnTask(private val operator: VpnOperatorImplKt, private val bean: VpnInfoBean) : SmartTask<Unit> {
    override suspend fun run() {
        withContext(Dispatchers.IO) {
            operator.connectToVpn(bean)
        }
    }
}
