package unnamed;

import com.bytedance.topgo.bean.ActivateInfoBean;
import com.bytedance.topgo.bean.UserPrivacyBean;
import com.bytedance.topgo.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Services of the activation host (ServiceFactory): the company server for a company code, and
 * the privacy text shown before activation.
 */
public interface ApiService2 {
    /** Body {"code": company code}. */
    @POST("/api/activate")
    Call<BaseResponse<ActivateInfoBean>> activate(@Body RequestBody body);

    @GET("/api/privacy")
    Call<BaseResponse<UserPrivacyBean>> userPrivacy(@Query("oem_code") String oemCode);
}
