package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.base.vpn.ztna.ZtnaModeDecision
import com.bytedance.topgo.bean.VpnInfoBean

/**
 * 解析原始连接模式对应的模式决策.
 */
internal fun UnifiedVpnRouter.resolveConnectVpnModeDecision(
    originalMode: VpnInfoBean.VpnMode?,
): ZtnaModeDecision = ztnaSettingManager.resolveModeDecision(originalMode)
