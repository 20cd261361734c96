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
import com.bytedance.topgo.network.BaseResponse
import okhttp3.RequestBody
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

    // Employee, guest and wired Wi-Fi (EmployeeWifiViewModel, GuestWifiViewModel): the paths of WifiApiService.
    @GET("/api/v1/wifi")
    suspend fun getWifiSetting(): BaseResponse<WifiSettingBean>

    /** The same setting, read for its guest part. */
    @GET("/api/v1/wifi")
    suspend fun guestSetting(): BaseResponse<WifiSettingBean>

    @POST("/api/v1/wifi/certs/create")
    suspend fun createCert(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    @POST("/api/v1/wifi/certs/apply/status")
    suspend fun queryCertApplyStatus(@Body body: RequestBody): BaseResponse<WifiCertApplyStatusBean>

    @GET("/api/v1/wifi/certs/download")
    suspend fun downloadCert(@Query("id") certId: String): BaseResponse<WifiCertResponseInfoBean>

    @GET("/api/v1/wifi/certs/status")
    suspend fun getCertStatus(@Query("cert_id") certId: String): BaseResponse<WifiCertStatusBean>

    @GET("/api/v1/wifi/certs/has_applied_cert")
    suspend fun hasAppliedCert(): BaseResponse<CertAppliedBean>

    @POST("/api/v1/wifi/wired/reset")
    suspend fun resetWiredPassword(): BaseResponse<Any?>

    @POST("/api/v1/wifi/employee/reset")
    suspend fun resetEmployeePassword(): BaseResponse<Any?>

    @POST("/api/v1/wifi/guest/apply")
    suspend fun applyGuestWifi(@Body body: RequestBody): BaseResponse<GuestWifiRecordBean>

    @GET("/api/v1/wifi/guest/records")
    suspend fun records(@Query("limit") limit: Int, @Query("offset") offset: Int): BaseResponse<GuestWifiRecordListBean>

    @GET("/api/v1/wifi/guest/token/verify")
    suspend fun verifyToken(@Query("token") token: String?): BaseResponse<WifiScanResultBean>

    @POST("/api/v1/wifi/guest/token/ensure")
    suspend fun authToken(@Body body: RequestBody): BaseResponse<Any?>

    // Network diagnosis and log collection (DiagnoseConfigViewModel, LogCollectManager).
    @GET("/api/v1/it/net_diagnose/detail")
    suspend fun getNetDiagnoseDetail(): BaseResponse<DiagnoseConfigBean>

    @GET("/api/emgr/log_collection/task")
    suspend fun getLogCollectTask(): BaseResponse<LogCollectTaskInfo>

    @POST("/api/emgr/log_collection/status")
    suspend fun reportLogCollectResult(@Body body: RequestBody): BaseResponse<CommonStringResultBean>
    /** Answers a pushed MFA request: {"message_id", "mfa_type", "check_result"} (MfaPushConfirmViewModel); the path is not in the tree. */
    @POST("/api/mfa/push/confirm")
    suspend fun mfaPushConfirm(@Body body: RequestBody): BaseResponse<CommonStringResultBean>

    /** The MFA requests pushed to this user and still open (MfaPushConfirmViewModel); the path is not in the tree. */
    @GET("/api/mfa/push/info")
    suspend fun mfaPushInfo(): BaseResponse<List<MfaPushInfoBean>>
}
