package unnamed

import com.bytedance.topgo.bean.DisasterInfoBean
import com.bytedance.topgo.network.BaseResponse

import kotlinx.coroutines.CoroutineScope

// Fetches the disaster info for the given url through the lazily created api
class BackupCheckRequest(private val url: String) {
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<DisasterInfoBean> {
        // The api is created on first access and reused by later calls.
        val disasterApi: ApiService2 = DisasterToleranceManager.apiLazy.value
        return disasterApi.checkVpnRole(url)
    }
}
