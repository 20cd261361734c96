/*
 * Fetches the VPN location list straight from the API, without reading or writing any cache.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.network.BaseResponse

internal suspend fun VpnManagerImpl.fetchVpnDotsFromApi(): BaseResponse<List<VpnLocationBean.VpnDotBean>> {
    return api.getVpnList()
}
