package unnamed

import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Third-party sign-in of the company server (ThirdPartyLoginViewModel, ApiServiceFactory). The
 * token, code and passkey calls answer the result object itself (the view model reads them with
 * launchT); the list of sign-in options comes in a BaseResponse.
 */
interface ThirdPartyLoginApi {
    @GET("/api/login/third_party")
    suspend fun getThirdPartyLoginInfo(@Query("code_challenge") codeChallenge: String): BaseResponse<List<ThirdPartyLoginInfoBean>>

    @POST("/api/login/third_party/token")
    suspend fun checkThirdToken(@Body body: RequestBody): LoginResult

    @POST("/api/login/third_party/token/v2")
    suspend fun checkThirdTokenV2(@Body body: RequestBody): LoginV2Result

    @GET("/api/login/third_party/{alias}/callback")
    suspend fun loginByCode(@Path("alias") alias: String, @Query("code") code: String, @Query("state") state: String): LoginResult

    @POST("/api/login/passkey/auth")
    suspend fun authByPasskey(@Body body: RequestBody): LoginV2Result
}
