package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.base.vpn.ztna.ZtnaModeDecision
import com.bytedance.topgo.bean.VpnInfoBean

/**
 * 解析当前 wireGuard 模式对应的模式决策.
 */
internal fun UnifiedVpnRouter.resolveConnectVpnWireGuardDecision(
    currentWireGuardMode: VpnInfoBean.VpnMode?,
): ZtnaModeDecision = ztnaSettingManager.resolveModeDecision(currentWireGuardMode)
