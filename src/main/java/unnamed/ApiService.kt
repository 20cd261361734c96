package unnamed

import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.BannerListBean
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.network.BaseResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.bytedance.topgo.bean.AlarmNumberListBean
import com.bytedance.topgo.bean.TokenBean
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The company server's main API (ApiServiceFactory). Each area adds the calls it makes.
 */
interface ApiService {
    /** Asks a server given by its full URL whether it is a company server (code 0 or 101). */
    @GET
    suspend fun corpInfo(@Url url: String): BaseResponse<Any?>

    /** Sends the cached APM events as {"events": [...]} (EventCacheUploader); the path is not in the tree. */
    @POST("/api/apm/events")
    suspend fun reportEvents(@Body body: RequestBody): BaseResponse<Any?>

    /** Answers a pushed MFA request: {"message_id", "mfa_type", "check_result"} (MfaPushConfirmViewModel); the path is not in the tree. */
    @POST("/api/mfa/push/confirm")
    suspend fun mfaPushConfirm(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** The MFA requests pushed to this user and still open (MfaPushConfirmViewModel); the path is not in the tree. */
    @GET("/api/mfa/push/info")
    suspend fun mfaPushInfo(): BaseResponse<List<MfaPushInfoBean>>

    /** Signs the Xiaomi CAS session out with its TGC2 cookie, dt2 and nonce (LogoutViewModel); the path is not in the tree. */
    @POST("/api/mi/logout")
    suspend fun miLogout(@Query("tgc2") tgc2: String, @Query("dt2") dt2: String, @Query("nonce") nonce: String): BaseResponse<TokenBean>

    /** The company's alarm phone numbers as vCards (AlarmNumberViewModel); the path is not in the tree. */
    @GET("/api/alarm/number")
    suspend fun getAlarmNumber(): BaseResponse<AlarmNumberListBean>

    /** A feedback with the zipped logs (FeedbackViewModel); the path and part names are not in the tree. */
    @Multipart
    @POST("/api/feedback")
    suspend fun uploadFeedback(
        @Part("has_log") hasLog: RequestBody,
        @Part("diagnose_result") diagnoseResult: RequestBody,
        @Part("vpn_status") vpnStatus: RequestBody,
        @Part("from") from: RequestBody,
        @Part("content") content: RequestBody,
        @Part("diagnose") diagnose: RequestBody?,
        @Part("type") type: RequestBody,
        @Part file: MultipartBody.Part
    ): BaseResponse<String>

    // Home screen (HomeViewModel, HomeAppsViewModel). Paths not in the tree are named after the call.
    @GET("/api/application/list")
    suspend fun getAppList(): BaseResponse<ApplicationListBean>

    @GET("/api/banner")
    suspend fun getBanner(): BaseResponse<BannerListBean>

    @POST("/api/banner/click")
    suspend fun reportClickBanner(@Query("link") link: String): BaseResponse<Any?>

    @GET("/api/otp")
    suspend fun getOtp(): BaseResponse<LoginResult>

    @GET("/api/tenant/config")
    suspend fun getTenantConfig(): BaseResponse<TenantConfigBean>

    /** The whole response, as the server time is read from its Date header. */
    @GET("/api/setting")
    suspend fun getVpnSetting(): Response<BaseResponse<VpnSettingBean>>

    @GET("/api/application/search")
    suspend fun searchApps(@Query("key") key: String): BaseResponse<ApplicationListBean>

    @GET("/api/application/group")
    suspend fun getAppGroups(): BaseResponse<AppGroupListBean>

    @GET("/api/application/list")
    suspend fun getRecommendApps(): BaseResponse<ApplicationListBean>

    // Sign-in (LoginV2ViewModel, AgreementViewmodel, MiCasViewModel). Paths not in the tree are named after the call.
    @GET("/api/user/info")
    suspend fun getUserInfo(): BaseResponse<UserInfo>

    /** Body {"keys": [agreement ids]}. */
    @POST("/api/agreement/sign")
    suspend fun signAgreement(@Body body: RequestBody): BaseResponse<CommonStringResultBean>
    /** The VPN nodes (VpnLocationViewModel, VpnManagerImpl's reconnect); the path is the one its cache key and errors name. */
    @GET("/api/vpn/list")
    suspend fun getVpnList(): BaseResponse<List<VpnLocationBean.VpnDotBean>>
}
