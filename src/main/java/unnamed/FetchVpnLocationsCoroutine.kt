package unnamed

import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.network.BaseResponse

/**
 * Runs the owner's request for the VPN dot list and returns its response.
 */
internal suspend fun fetchVpnLocationsCoroutine(owner: FetchVpnLocationsLambda): BaseResponse<List<VpnLocationBean.VpnDotBean>>? =
    owner.invoke()
