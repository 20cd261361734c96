/*
 * Retrofit suspend calls that each return the server's BaseResponse wrapper, so HTTP-level success
 * still needs a code check. Every path starts with '/', so it resolves against the host root of
 * the base URL the factory sets, not against any path in that URL.
 */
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
 * token, code and passkey calls hand their whole BaseResponse to the screens (launchT), which read
 * its code, message and data.
 */
interface ThirdPartyLoginApi {
    @GET("/api/login/third_party")
    suspend fun getThirdPartyLoginInfo(@Query("code_challenge") codeChallenge: String): BaseResponse<List<ThirdPartyLoginInfoBean>>

    @POST("/api/login/third_party/token")
    suspend fun checkThirdToken(@Body body: RequestBody): BaseResponse<LoginResult>

    /**
     * Differs from checkThirdToken only in its path and its result type, LoginV2Result in place of
     * LoginResult. The body is sent as given.
     */
    @POST("/api/login/third_party/token/v2")
    suspend fun checkThirdTokenV2(@Body body: RequestBody): BaseResponse<LoginV2Result>

    /**
     * alias fills the path segment, and code and state go out as query parameters, all three
     * required and non-null.
     */
    @GET("/api/login/third_party/{alias}/callback")
    suspend fun loginByCode(@Path("alias") alias: String, @Query("code") code: String, @Query("state") state: String): BaseResponse<LoginResult>

    @POST("/api/login/passkey/auth")
    suspend fun authByPasskey(@Body body: RequestBody): BaseResponse<LoginV2Result>
}
