package com.bytedance.topgo.viewmodel

import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.bean.ZtnaSettingBean
import java.util.Date

/**
 * The VPN and TGW (ZTNA) settings fetched together, with the server's Date header (HomeViewModel.vpnAndTgwSetting).
 */
data class VpnAndTgwSettingResult(
    val serverDate: Date?,
    val vpnSettingBean: VpnSettingBean,
    val tgwSettingBean: ZtnaSettingBean?
)
