/*
 * Retrofit declarations for MFA calls: two POSTs send or verify a code with a request body, and
 * two GETs fetch the available MFA types for a scene. Each method takes a Kotlin Continuation and
 * returns Object, so callers use them as suspend functions.
 */
package unnamed;

import com.bytedance.topgo.bean.MfaCodeResultBean;
import com.bytedance.topgo.bean.MfaTypeBean;
import com.bytedance.topgo.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import kotlin.coroutines.Continuation;

public interface MfaApi {

    @POST("/api/mfa/code/send")
    Object sendMfaCode(
            @Body RequestBody request,
            Continuation<? super BaseResponse<MfaCodeResultBean>> continuation
    );

    @POST("/api/mfa/code/verify")
    Object verifyMfaCode(
            @Body RequestBody request,
            Continuation<? super BaseResponse<MfaCodeResultBean>> continuation
    );

    @GET("/api/mfa/type")
    Object getMfaTypes(
            @Query("mfa_scene") String mfaScene,
            Continuation<? super BaseResponse<MfaTypeBean>> continuation
    );

    /**
     * Same endpoint as getMfaTypes with an added support_types query; Retrofit leaves out a query
     * parameter whose value is null.
     */
    @GET("/api/mfa/type")
    Object getMfaTypesWithSupport(
            @Query("mfa_scene") String mfaScene,
            @Query("support_types") String supportTypes,
            Continuation<? super BaseResponse<MfaTypeBean>> continuation
    );
}
