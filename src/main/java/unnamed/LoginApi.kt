package unnamed

import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.network.BaseResponse
import retrofit2.http.GET

/**
 * Sign-in API of the company server (ApiServiceFactory). The login area adds its other calls.
 */
interface LoginApi {
    @GET("/api/login/setting")
    suspend fun getLoginSetting(): BaseResponse<LoginSettingBean>
}
