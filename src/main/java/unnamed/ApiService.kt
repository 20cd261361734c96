/*
 * Declares the server calls as Retrofit suspend functions, and Retrofit builds the implementation
 * at runtime. Each call suspends the calling coroutine and parses the reply body into a
 * BaseResponse that carries the bean. A non-2xx reply is thrown as an HttpException, except for
 * the call that returns the whole Response. Paths that start with "/" resolve from the host root,
 * so any path in the base URL is dropped for them.
 */
package unnamed

import com.bytedance.topgo.bean.CertAppliedBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.GuestWifiRecordListBean
import com.bytedance.topgo.bean.LogCollectTaskInfo
import com.bytedance.topgo.bean.WifiCertApplyStatusBean
import com.bytedance.topgo.bean.WifiCertResponseInfoBean
import com.bytedance.topgo.bean.WifiCertStatusBean
import com.bytedance.topgo.bean.WifiScanResultBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.bean.BannerListBean
import com.bytedance.topgo.bean.DeviceTicketSettingBean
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
import com.bytedance.topgo.xiaomi.bean.MiCasCallbackBean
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

    /** Sends the cached APM events as {"events": [...]} (EventCacheUploader): the client monitor report (CacheHandler.reportClientMonitor). */
    @POST("/api/emgr/client_monitor/report")
    suspend fun reportEvents(@Body body: RequestBody): BaseResponse<Any?>

    // Employee, guest and wired Wi-Fi (EmployeeWifiViewModel, GuestWifiViewModel): the paths of WifiApiService.
    @GET("/api/v1/wifi")
    suspend fun getWifiSetting(): BaseResponse<WifiSettingBean>

    /** The same setting, read for its guest part. */
    @GET("/api/v1/wifi")
    suspend fun guestSetting(): BaseResponse<WifiSettingBean>

    /**
     * The RequestBody is sent unchanged with its own media type, so the caller decides how the
     * certificate request is encoded.
     */
    @POST("/api/v1/wifi/certs/create")
    suspend fun createCert(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /**
     * Sends the apply-status query as a body rather than in the URL, under the same body rules as
     * createCert.
     */
    @POST("/api/v1/wifi/certs/apply/status")
    suspend fun queryCertApplyStatus(@Body body: RequestBody): BaseResponse<WifiCertApplyStatusBean>

    /**
     * The id goes out as ?id=, URL-encoded by Retrofit. The key here is id, while getCertStatus
     * uses cert_id.
     */
    @GET("/api/v1/wifi/certs/download")
    suspend fun downloadCert(@Query("id") certId: String): BaseResponse<WifiCertResponseInfoBean>

    /**
     * Queries a certificate under the key cert_id, so the value appears in the URL as ?cert_id=.
     */
    @GET("/api/v1/wifi/certs/status")
    suspend fun getCertStatus(@Query("cert_id") certId: String): BaseResponse<WifiCertStatusBean>

    @GET("/api/v1/wifi/certs/has_applied_cert")
    suspend fun hasAppliedCert(): BaseResponse<CertAppliedBean>

    @POST("/api/v1/wifi/wired/reset")
    suspend fun resetWiredPassword(): BaseResponse<Any?>

    /**
     * The same empty POST as resetWiredPassword, sent to the employee reset path.
     */
    @POST("/api/v1/wifi/employee/reset")
    suspend fun resetEmployeePassword(): BaseResponse<Any?>

    /**
     * The created guest record comes back in the same reply, so the caller can show it without
     * listing the records again.
     */
    @POST("/api/v1/wifi/guest/apply")
    suspend fun applyGuestWifi(@Body body: RequestBody): BaseResponse<GuestWifiRecordBean>

    /**
     * Both ints go into the URL; for example, limit 20 and offset 40 give
     * /api/v1/wifi/guest/records?limit=20&offset=40.
     */
    @GET("/api/v1/wifi/guest/records")
    suspend fun records(@Query("limit") limit: Int, @Query("offset") offset: Int): BaseResponse<GuestWifiRecordListBean>

    @GET("/api/v1/wifi/guest/token/verify")
    suspend fun verifyToken(@Query("token") token: String?): BaseResponse<WifiScanResultBean>

    /**
     * Sends its data as a body, while verifyToken carries its token as a query parameter.
     */
    @POST("/api/v1/wifi/guest/token/ensure")
    suspend fun authToken(@Body body: RequestBody): BaseResponse<Any?>

    // Network diagnosis and log collection (DiagnoseConfigViewModel, LogCollectManager).
    @GET("/api/v1/it/net_diagnose/detail")
    suspend fun getNetDiagnoseDetail(): BaseResponse<DiagnoseConfigBean>

    /**
     * A parameterless GET; what to collect comes back in LogCollectTaskInfo.
     */
    @GET("/api/emgr/log_collection/task")
    suspend fun getLogCollectTask(): BaseResponse<LogCollectTaskInfo>

    /**
     * Reports the collection outcome as a body that the caller builds.
     */
    @POST("/api/emgr/log_collection/status")
    suspend fun reportLogCollectResult(@Body body: RequestBody): BaseResponse<CommonStringResultBean>
    /** Answers a pushed MFA request: {"message_id", "mfa_type", "check_result"} (MfaPushConfirmViewModel); the path is not in the tree. */
    @POST("/api/mfa/push/confirm")
    suspend fun mfaPushConfirm(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** The MFA requests pushed to this user and still open (MfaPushConfirmViewModel); the path is not in the tree. */
    @GET("/api/mfa/push/info")
    suspend fun mfaPushInfo(): BaseResponse<List<MfaPushInfoBean>>

    /** Signs the Xiaomi CAS session out with its TGC2 cookie, dt2 and nonce (LogoutViewModel); the path is not in the tree. */
    @POST("/api/mi/logout")
    suspend fun miLogout(@Query("tgc2") tgc2: String, @Query("dt2") dt2: String, @Query("nonce") nonce: String): BaseResponse<TokenBean>

    /** Signs in with the Xiaomi CAS service ticket the login page hands over (MiCasViewModel.getUserProfile); the path is not in the tree. */
    @GET("/api/mi/cas/callback")
    suspend fun getMiCasCallback(@Query("ticket") ticket: String): BaseResponse<MiCasCallbackBean>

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

    /**
     * Parameterless; all banners come back together in one list bean.
     */
    @GET("/api/banner")
    suspend fun getBanner(): BaseResponse<BannerListBean>

    /**
     * The link travels as a query value encoded by Retrofit, so a full URL containing ? or & stays
     * a single parameter.
     */
    @POST("/api/banner/click")
    suspend fun reportClickBanner(@Query("link") link: String): BaseResponse<Any?>

    @GET("/api/otp")
    suspend fun getOtp(): BaseResponse<LoginResult>

    @GET("/api/tenant/config")
    suspend fun getTenantConfig(): BaseResponse<TenantConfigBean>

    /** The whole response, as the server time is read from its Date header. */
    @GET("/api/setting")
    suspend fun getVpnSetting(): Response<BaseResponse<VpnSettingBean>>

    /**
     * The search text goes out as ?key=. An empty string still sends key= with no value, rather
     * than dropping the parameter as null would.
     */
    @GET("/api/application/search")
    suspend fun searchApps(@Query("key") key: String): BaseResponse<ApplicationListBean>

    @GET("/api/application/group")
    suspend fun getAppGroups(): BaseResponse<AppGroupListBean>

    /**
     * Uses the same path as getAppList with no parameters, so both calls send an identical
     * request.
     */
    @GET("/api/application/list")
    suspend fun getRecommendApps(): BaseResponse<ApplicationListBean>

    /** The device application (ticket) setting of the home screen (DeviceViewModel). */
    @GET("/api/device/v2/ticket_setting")
    suspend fun getTicketSetting(): BaseResponse<DeviceTicketSettingBean>

    /** Device items (device info, push token): {"items": [{"key", "value"}], ...} (DeviceInfoReporter, DeviceViewModel). */
    @POST("/api/device/report")
    suspend fun reportDevice(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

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
