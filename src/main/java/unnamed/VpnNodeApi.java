/*
 * Retrofit declarations whose target address is supplied on each call through @Url. The
 * export-list fetch is a Kotlin suspend function, which shows up here as a Continuation parameter.
 * The report posts a RequestBody and returns a Call that the caller must execute or enqueue.
 */
package unnamed;

import com.bytedance.topgo.bean.VpnExportListInfoBean;
import com.bytedance.topgo.bean.VpnReportResultBean;
import com.bytedance.topgo.network.BaseResponse;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface VpnNodeApi {
    @GET
    Object getVpnExportListInfo(@Url String url, Continuation<? super BaseResponse<VpnExportListInfoBean>> continuation);

    /** VPN connect/disconnect report to the node's API address (VpnReportOperator). */
    @POST
    Call<BaseResponse<VpnReportResultBean>> postReport(@Url String url, @Body RequestBody body);
}
