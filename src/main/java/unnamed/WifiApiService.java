/*
 * Declares the Wi-Fi HTTP endpoints as Retrofit suspend methods: each takes a Continuation and
 * resolves to a BaseResponse wrapping its result bean. Calls cover the current Wi-Fi setting and
 * reporting, guest records and tokens, certificate creation through download, and resets for wired
 * and employee access.
 */
package unnamed;

import com.bytedance.topgo.bean.CertAppliedBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.GuestWifiRecordBean;
import com.bytedance.topgo.bean.GuestWifiRecordListBean;
import com.bytedance.topgo.bean.WifiCertApplyStatusBean;
import com.bytedance.topgo.bean.WifiCertResponseInfoBean;
import com.bytedance.topgo.bean.WifiCertStatusBean;
import com.bytedance.topgo.bean.WifiScanResultBean;
import com.bytedance.topgo.bean.WifiSettingBean;
import com.bytedance.topgo.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface WifiApiService {
    @GET("/api/v1/wifi")
    Object getWifiSetting(Continuation<? super BaseResponse<WifiSettingBean>> continuation);

    /**
     * POST bodies are raw RequestBody values, so callers choose the encoding and field layout
     * themselves.
     */
    @POST("/api/v1/wifi/report")
    Object reportWifi(@Body RequestBody requestBody, Continuation<? super BaseResponse<Object>> continuation);

    @POST("/api/v1/wifi/guest/apply")
    Object applyGuestWifi(@Body RequestBody requestBody, Continuation<? super BaseResponse<GuestWifiRecordBean>> continuation);

    /**
     * Paged by limit and offset; for example, limit 20 with offset 40 requests the third page of
     * twenty.
     */
    @GET("/api/v1/wifi/guest/records")
    Object listGuestRecords(@Query("limit") int limit, @Query("offset") int offset, Continuation<? super BaseResponse<GuestWifiRecordListBean>> continuation);

    /**
     * A guest token is checked through a query parameter, while confirming it sends a request
     * body.
     */
    @GET("/api/v1/wifi/guest/token/verify")
    Object verifyGuestToken(@Query("token") String str, Continuation<? super BaseResponse<WifiScanResultBean>> continuation);

    @POST("/api/v1/wifi/guest/token/ensure")
    Object ensureGuestToken(@Body RequestBody requestBody, Continuation<? super BaseResponse<Object>> continuation);

    /**
     * createCert returns a string result, and the apply-status, status and download calls then
     * look the certificate up, status by cert_id and download by id.
     */
    @POST("/api/v1/wifi/certs/create")
    Object createCert(@Body RequestBody requestBody, Continuation<? super BaseResponse<CommonStringResultBean>> continuation);

    @POST("/api/v1/wifi/certs/apply/status")
    Object getCertApplyStatus(@Body RequestBody requestBody, Continuation<? super BaseResponse<WifiCertApplyStatusBean>> continuation);

    @GET("/api/v1/wifi/certs/has_applied_cert")
    Object hasAppliedCert(Continuation<? super BaseResponse<CertAppliedBean>> continuation);

    @GET("/api/v1/wifi/certs/status")
    Object getCertStatus(@Query("cert_id") String str, Continuation<? super BaseResponse<WifiCertStatusBean>> continuation);

    @GET("/api/v1/wifi/certs/download")
    Object downloadCert(@Query("id") String str, Continuation<? super BaseResponse<WifiCertResponseInfoBean>> continuation);

    /**
     * Both resets send no body and expect no typed data back.
     */
    @POST("/api/v1/wifi/wired/reset")
    Object resetWiredWifi(Continuation<? super BaseResponse<Object>> continuation);

    @POST("/api/v1/wifi/employee/reset")
    Object resetEmployeeWifi(Continuation<? super BaseResponse<Object>> continuation);
}
