/*
 * Task that asks the operator to change location to the given bean and returns its boolean
 * outcome.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnInfoBean

class ChangeVpnNodeResult(private val operator: VpnOperatorImplKt, private val finalVpnStatus: VpnInfoBean) : SmartTask<Boolean> {
    override suspend fun run(): Boolean {
        return operator.realChangeLocation(finalVpnStatus)
    }
}
