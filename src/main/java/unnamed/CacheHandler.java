/*
 * Declares a Retrofit service for device trust, approvals, certificates, ticket settings, log
 * collection and reporting. Each method takes a Continuation last and returns Object, which is how
 * a Kotlin suspend function looks from Java. Every response arrives wrapped in BaseResponse. POST
 * methods send the caller's RequestBody as the request body, and GET methods send no body.
 */
package unnamed;

import com.bytedance.topgo.bean.BYODApplyQuotaRecordListBean;
import com.bytedance.topgo.bean.BYODApprovalPreviewBean;
import com.bytedance.topgo.bean.BYODCertInfoBean;
import com.bytedance.topgo.bean.BYODTrustResultBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.DeviceTicketSettingBean;
import com.bytedance.topgo.bean.DeviceTrustedBean;
import com.bytedance.topgo.bean.DeviceTrustedConfig;
import com.bytedance.topgo.bean.LogCollectTaskInfo;
import com.bytedance.topgo.network.BaseResponse;

import kotlin.coroutines.Continuation;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations. Each path starts with a slash, so it
 * resolves against the host of the base URL and drops any path the base URL has.
 */
public interface CacheHandler {
    /**
     * The content type and encoding of the body are whatever the caller set on the RequestBody;
     * this interface does not set them.
     */
    @POST(value="/api/emgr/v1/trusted_device/untrusted")
    public Object untrustDevice(@Body RequestBody body, Continuation<? super BaseResponse<CommonStringResultBean>> continuation);

    @POST(value="/api/emgr/log_collection/status")
    public Object reportLogCollectionStatus(@Body RequestBody body, Continuation<? super BaseResponse<CommonStringResultBean>> continuation);

    @GET(value="/api/emgr/v1/trusted_device/list")
    public Object getTrustedDeviceList(Continuation<? super BaseResponse<DeviceTrustedBean>> continuation);

    @POST(value="/api/emgr/v1/trusted_device/trusted")
    public Object trustDevice(@Body RequestBody body, Continuation<? super BaseResponse<BYODTrustResultBean>> continuation);

    @GET(value="/api/device/v2/ticket_setting")
    public Object getTicketSetting(Continuation<? super BaseResponse<DeviceTicketSettingBean>> continuation);

    @GET(value="/api/emgr/v1/trusted_device/approval_preview")
    public Object getApprovalPreview(Continuation<? super BaseResponse<BYODApprovalPreviewBean>> continuation);

    @POST(value="/api/emgr/v1/trusted_device/create_approval")
    public Object createApproval(@Body RequestBody body, Continuation<? super BaseResponse<CommonStringResultBean>> continuation);

    @GET(value="/api/emgr/log_collection/task")
    public Object getLogCollectTask(Continuation<? super BaseResponse<LogCollectTaskInfo>> continuation);

    /**
     * Both ints are added to the query string, e.g. getApprovalList(20, 40, c) requests
     * approval_list?limit=20&offset=40.
     */
    @GET(value="/api/emgr/v1/trusted_device/approval_list")
    public Object getApprovalList(@Query(value="limit") int limit, @Query(value="offset") int offset, Continuation<? super BaseResponse<BYODApplyQuotaRecordListBean>> continuation);

    @POST(value="/api/emgr/client_monitor/report")
    public Object reportClientMonitor(@Body RequestBody body, Continuation<? super BaseResponse<CommonStringResultBean>> continuation);

    @POST(value="/api/device/report")
    public Object reportDevice(@Body RequestBody body, Continuation<? super BaseResponse<CommonStringResultBean>> continuation);

    @GET(value="/api/emgr/v1/trusted_device/trusted_check")
    public Object getTrustedCheck(Continuation<? super BaseResponse<DeviceTrustedConfig>> continuation);

    @POST(value="/api/emgr/v1/trusted_device/create_cert")
    public Object createCert(@Body RequestBody body, Continuation<? super BaseResponse<BYODCertInfoBean>> continuation);
}
