/*
 * On each invocation, asks the shared ApiServiceFactory for an ApiService and returns its
 * suspending VPN location list response.
 */
package unnamed

import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.network.BaseResponse

class FetchVpnLocationsLambda : suspend () -> BaseResponse<List<VpnLocationBean.VpnDotBean>> {

    override suspend fun invoke(): BaseResponse<List<VpnLocationBean.VpnDotBean>> {
        val apiService = ApiServiceFactory.instance.createService(ApiService::class.java)
        return apiService.getVpnList()
    }
}
