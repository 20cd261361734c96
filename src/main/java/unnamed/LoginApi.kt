/*
 * Declares the sign-in calls as Retrofit suspend functions, each answering a BaseResponse that
 * wraps the bean in its type. GET calls take nothing, and every POST takes a ready-made
 * RequestBody. The caller must build the fields named in the doc comments and encrypt the AES
 * password fields. The v2 steps run in pairs: a code or MFA code is sent, then verified with the
 * same login_scene and account. The verify, password, reset and skip calls all answer
 * LoginV2Result. The RADIUS calls share username and login_scene, and the scan-PC calls pass one
 * token through ensure and then check.
 */
package unnamed

import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.CountryInfoListBean
import com.bytedance.topgo.bean.LoginByRadiusResult
import com.bytedance.topgo.bean.LoginSettingBean
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.UnitDetailBean
import com.bytedance.topgo.bean.UnitGroupBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Sign-in API of the company server (ApiServiceFactory). Only the login setting's path is in the
 * code (its cache key); the other paths are named after the calls. scanPcCheck's whole BaseResponse
 * goes to the scan-PC screen (LoginScanPCViewModel reads it with launchT).
 */
interface LoginApi {
    /**
     * No parameters; its LoginSettingBean is the same type that LoginCallback kind 0 keeps in
     * loginSetting.
     */
    @GET("/api/login/setting")
    suspend fun getLoginSetting(): BaseResponse<LoginSettingBean>

    /**
     * Takes no parameters; everything it gives back is in CountryInfoListBean.
     */
    @GET("/api/login/country_codes")
    suspend fun getCountryCodes(): BaseResponse<CountryInfoListBean>

    /**
     * GET and POST share this path: the GET lists the unit groups, and the POST below submits the
     * chosen one.
     */
    @GET("/api/login/unit")
    suspend fun getUnitList(): BaseResponse<UnitGroupBean>

    /** Body {unit_select_type, unit_code}. */
    @POST("/api/login/unit")
    suspend fun submitUnit(@Body body: RequestBody): BaseResponse<UnitDetailBean>

    /** Body {login_scene, account_type, login_type, account}. */
    @POST("/api/v2/login/code/send")
    suspend fun sendCode(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** Body {login_scene, account_type, login_type (email|otp|mobile), account, code}. */
    @POST("/api/v2/login/code/verify")
    suspend fun verifyCode(@Body body: RequestBody): BaseResponse<LoginV2Result>

    /** Body {login_scene, mfa_type, account}. */
    @POST("/api/v2/login/mfa/code/send")
    suspend fun sendMfaCode(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** Body {login_scene, mfa_type, account, code?, password? (AES)}. */
    @POST("/api/v2/login/mfa/code/verify")
    suspend fun verifyMfaCode(@Body body: RequestBody): BaseResponse<LoginV2Result>

    /** Body {login_scene, account_type, account, password (AES)}. */
    @POST("/api/v2/login/password")
    suspend fun loginByPwd(@Body body: RequestBody): BaseResponse<LoginV2Result>

    /** Body {login_scene, password (AES)}. */
    @POST("/api/v2/login/password/reset")
    suspend fun resetPassword(@Body body: RequestBody): BaseResponse<LoginV2Result>

    /** Body {action}. */
    @POST("/api/v2/login/skip")
    suspend fun skip(@Body body: RequestBody): BaseResponse<LoginV2Result>

    /** Body {username, password, login_scene}. */
    @POST("/api/login/radius/auth")
    suspend fun authByRadius(@Body body: RequestBody): BaseResponse<LoginByRadiusResult>

    /** Body {username, challenge_code, login_scene}. */
    @POST("/api/login/radius/challenge")
    suspend fun challengeByRadius(@Body body: RequestBody): BaseResponse<LoginByRadiusResult>

    /** Body {token, code_challenge}: the phone takes the PC's sign-in token. */
    @POST("/api/login/scan_pc/ensure")
    suspend fun scanPcEnsure(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** Body {token, code_verifier}. */
    @POST("/api/login/scan_pc/check")
    suspend fun scanPcCheck(@Body body: RequestBody): BaseResponse<LoginV2Result>
}
