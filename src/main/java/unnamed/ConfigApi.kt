/*
 * Declares one suspend Retrofit POST call. The caller builds the request body, and the call
 * returns the feature-flag results wrapped in BaseResponse, so it must run inside a coroutine.
 */
package unnamed

import com.bytedance.topgo.bean.FlagResultListBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** Remote configuration of the company server: the feature flags under a prefix (HomeViewModel). */
interface ConfigApi {
    @POST("/api/emgr/feature_flag/result")
    suspend fun getFeatureFlagResult(@Body body: RequestBody): BaseResponse<FlagResultListBean>
}
