/*
 * Declares the Retrofit calls to the activation host. activate and userPrivacy return a Call that
 * the caller must enqueue or execute, and each Call runs only once. checkVpnRole takes a
 * Continuation, so Kotlin callers call it as a suspend function. Its @Url replaces the base URL
 * for that one call.
 */
package unnamed;

import com.bytedance.topgo.bean.ActivateInfoBean;
import com.bytedance.topgo.bean.DisasterInfoBean;
import com.bytedance.topgo.bean.UserPrivacyBean;
import com.bytedance.topgo.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

/**
 * Services of the activation host (ServiceFactory): the company server for a company code, and
 * the privacy text shown before activation; and the disaster check that a company domain is given
 * by its full URL (DisasterToleranceManager).
 */
public interface ApiService2 {
    /** Body {"code": company code}. */
    @POST("/api/activate")
    Call<BaseResponse<ActivateInfoBean>> activate(@Body RequestBody body);

    @GET("/api/privacy")
    Call<BaseResponse<UserPrivacyBean>> userPrivacy(@Query("oem_code") String oemCode);

    /** {domain}/api/disaster/check: the role (leader/follower) of that domain. */
    @GET
    Object checkVpnRole(@Url String url, Continuation<? super BaseResponse<DisasterInfoBean>> continuation);
}
