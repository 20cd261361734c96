/*
 * Asks the ZtnaSettingManager instance from getInstance to fetch its setting.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.base.vpn.ztna.ZtnaSettingManager

internal suspend fun fetchZtnaSetting() {
    ZtnaSettingManager.getInstance().fetchSetting()
}
