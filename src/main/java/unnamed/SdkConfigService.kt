/*
 * A Retrofit GET with no parameters; each call suspends until one wrapped config response arrives.
 */
package unnamed

import com.bytedance.topgo.bean.SdkConfigBean
import com.bytedance.topgo.network.BaseResponse
import retrofit2.http.GET

/**
 * The server's SDK switches (system push) for SdkConfigViewModel.
 */
interface SdkConfigService {
    @GET("/api/sdk/config")
    suspend fun sdkConfig(): BaseResponse<SdkConfigBean>
}
