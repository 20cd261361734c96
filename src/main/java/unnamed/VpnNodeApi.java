package unnamed;

import com.bytedance.topgo.bean.VpnExportListInfoBean;
import com.bytedance.topgo.network.BaseResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface VpnNodeApi {
    @GET
    Object getVpnExportListInfo(@Url String url, Continuation<? super BaseResponse<VpnExportListInfoBean>> continuation);
}
