/*
 * Declares the Retrofit endpoints for passkey (FIDO) registration, login and credential
 * management. Each method takes a coroutine Continuation, so Retrofit runs it as a suspending call
 * and the result comes back through that continuation. Registration and login are each a
 * begin/finish pair: the begin call returns server options for the authenticator, and the finish
 * call sends back the authenticator's output, so begin must run first. Callers pass prebuilt
 * RequestBody objects, so they decide the JSON shape.
 */
package com.bytedance.topgo.passkey.api;

import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.passkey.bean.BeginLoginResponseBean;
import com.bytedance.topgo.passkey.bean.FinishRegisterBean;
import com.bytedance.topgo.passkey.bean.PasskeyItemBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import kotlin.coroutines.Continuation;

public interface PasskeyApi {

    /**
     * The result is wrapped in retrofit2.Response rather than BaseResponse, so the caller sees
     * HTTP status and headers and must unwrap the body itself.
     */
    @POST("/api/v1/fido/begin_registration")
    Object beginRegistration(@Body RequestBody requestBody, Continuation<? super retrofit2.Response<com.bytedance.topgo.passkey.bean.BeginRegistrationResponseBean>> continuation);

    @POST("/api/v1/fido/finish_registration")
    Object finishRegistration(@Body RequestBody requestBody, Continuation<? super com.bytedance.topgo.network.BaseResponse<FinishRegisterBean>> continuation);

    @POST("/api/v1/fido/credential/delete")
    Object deleteCredential(@Body RequestBody requestBody, Continuation<? super com.bytedance.topgo.network.BaseResponse<CommonStringResultBean>> continuation);

    @POST("/api/v1/fido/credential/update")
    Object updateCredential(@Body RequestBody requestBody, Continuation<? super com.bytedance.topgo.network.BaseResponse<CommonStringResultBean>> continuation);

    /**
     * This is the only GET here; it sends no body and returns the registered credentials as a
     * list.
     */
    @GET("/api/v1/fido/credential/list")
    Object getCredentialList(Continuation<? super BaseResponse<ArrayList<PasskeyItemBean>>> continuation);

    @POST("/api/v1/fido/begin_login")
    Object beginLogin(@Body RequestBody requestBody, Continuation<? super com.bytedance.topgo.network.BaseResponse<BeginLoginResponseBean>> continuation);

    /**
     * Unlike beginLogin, this returns the raw retrofit2.Response around BaseResponse, so the
     * caller can read HTTP-level details alongside the login result.
     */
    @POST("/api/v1/fido/finish_login")
    Object finishLogin(@Body RequestBody requestBody, Continuation<? super retrofit2.Response<com.bytedance.topgo.network.BaseResponse<com.bytedance.topgo.bean.LoginV2Result>>> continuation);

    //////////////////////////////////////////  MFA mode  ////////////////////////////////////////////////////////////////
    // MFA mode
    @POST("/api/v1/fido/login/mfa/begin_verify")
    Object beginVerify(@Body RequestBody requestBody, Continuation<? super retrofit2.Response<BeginLoginResponseBean>> continuation);

    // MFA mode
    @POST("/api/v1/fido/login/mfa/finish_verify")
    Object finishVerify(@Body RequestBody requestBody, Continuation<? super retrofit2.Response<com.bytedance.topgo.network.BaseResponse<com.bytedance.topgo.bean.LoginV2Result>>> continuation);
}
