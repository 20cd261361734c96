/*
 * Suspend block that calls checkVpnRole on the lazily created disaster-tolerance API, passing the
 * backup URL as given, even if it is null, and returns the response as is.
 */
package unnamed

import com.bytedance.topgo.bean.DisasterInfoBean
import com.bytedance.topgo.network.BaseResponse
import kotlinx.coroutines.CoroutineScope

class ShadowCheckRequest(private val backupUrl: String?) :
    suspend (CoroutineScope) -> BaseResponse<DisasterInfoBean> {
    override suspend fun invoke(p1: CoroutineScope): BaseResponse<DisasterInfoBean> {
        val api = DisasterToleranceManager.apiLazy.value
        return api.checkVpnRole(backupUrl)
    }
}
