package unnamed;

import com.bytedance.topgo.bean.VpnExportListInfoBean;
import com.bytedance.topgo.network.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface VpnNodeApi {
    @GET
    Object getVpnExportListInfo(@Url String url, SuspendContinuation<? super BaseResponse<VpnExportListInfoBean>> continuation);
}
