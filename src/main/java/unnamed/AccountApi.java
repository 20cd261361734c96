/*
 * Declares Retrofit endpoints on the company server for settings, lists, security checks, MFA,
 * profile changes, sign-in and logout. Most return an RxJava Observable that sends the request
 * only when subscribed, once per subscription; two security calls return a Call instead. Bodies
 * are prebuilt RequestBody values, so callers own the JSON and its content type, and every result
 * arrives inside the BaseResponse wrapper.
 */
package unnamed;

import com.bytedance.topgo.bean.CSRFTokenBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.LabInfoBean;
import com.bytedance.topgo.bean.LogListBean;
import com.bytedance.topgo.bean.LoginResult;
import com.bytedance.topgo.bean.LoginSettingBean;
import com.bytedance.topgo.bean.LookUpBean;
import com.bytedance.topgo.bean.MfaCodeResultBean;
import com.bytedance.topgo.bean.MfaTypeBean;
import com.bytedance.topgo.bean.PasswordChangeResultBean;
import com.bytedance.topgo.bean.SecurityConfig;
import com.bytedance.topgo.bean.TenantConfigBean;
import com.bytedance.topgo.bean.TokenBean;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.bean.VerifyCodeResult;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.bean.VpnSettingBean;
import com.bytedance.topgo.network.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account API of the company server (RxJava), reached as AuthSource.api (also AuthApi,
 * AppRepository.authSource.api, SourceRegistry.source.api): settings, VPN/lab lists, security
 * check config, MFA, mobile/password change, tenant config, login logs, sign-in, scan-login, logout.
 */
public interface AccountApi {
    /**
     * getUpdateInfo below hits the same path with the same type, so both return the same settings
     * data.
     */
    @GET("/api/setting")
    Observable<BaseResponse<VpnSettingBean>> getSetting();

    /** The update info is part of the settings (VpnSettingBean.update). */
    @GET("/api/setting")
    Observable<BaseResponse<VpnSettingBean>> getUpdateInfo();

    /**
     * The result is a bare list of the nested VpnDotBean type, not a VpnLocationBean.
     */
    @GET("/api/vpn/list")
    Observable<BaseResponse<List<VpnLocationBean.VpnDotBean>>> getVpnList();

    @GET("/api/lab")
    Observable<BaseResponse<List<LabInfoBean>>> getLabList();

    @GET("/api/security/config")
    Observable<BaseResponse<List<SecurityConfig>>> getSecurityConfig();

    /**
     * Same path as getSecurityConfig but as a Call: it runs only when executed or enqueued, and
     * one Call instance can run only once.
     */
    @GET("/api/security/config")
    Call<BaseResponse<List<SecurityConfig>>> securityCheckConfigLivaData();

    /**
     * Its data is typed Object, so the reply is not parsed into a fixed result bean.
     */
    @POST("/api/security/report")
    Call<BaseResponse<Object>> security(@Body RequestBody body);

    @GET("/api/mfa/type")
    Observable<BaseResponse<MfaTypeBean>> getMfaType();

    /**
     * sendMfaCode and verifyMfaCode differ only in the last path segment, and both reply with
     * MfaCodeResultBean.
     */
    @POST("/api/mfa/code/send")
    Observable<BaseResponse<MfaCodeResultBean>> sendMfaCode(@Body RequestBody body);

    @POST("/api/mfa/code/verify")
    Observable<BaseResponse<MfaCodeResultBean>> verifyMfaCode(@Body RequestBody body);

    @POST("/api/user/mobile/code/send")
    Observable<BaseResponse<CommonStringResultBean>> sendMobileCode(@Body RequestBody body);

    @POST("/api/user/mobile/code/verify")
    Observable<BaseResponse<CommonStringResultBean>> verifyMobileCode(@Body RequestBody body);

    /**
     * changePassword and setPassword below share PasswordChangeResultBean but use different paths.
     */
    @POST("/api/user/password/change")
    Observable<BaseResponse<PasswordChangeResultBean>> changePassword(@Body RequestBody body);

    @GET("/api/tenant/config")
    Observable<BaseResponse<TenantConfigBean>> getTenantConfig();

    /** Callers pass (20, number already loaded, 0, 0): a page of up to limit records from offset. */
    @GET("/api/user/logs")
    Observable<BaseResponse<LogListBean>> getLogList(@Query("limit") int limit, @Query("offset") int offset,
            @Query("start_time") int startTime, @Query("end_time") int endTime);

    @GET("/api/login/setting")
    Observable<BaseResponse<LoginSettingBean>> getLoginSetting();

    @GET("/api/user/info")
    Observable<BaseResponse<UserInfo>> getUserInfo();

    @POST("/api/login")
    Observable<BaseResponse<LoginResult>> login(@Body RequestBody body);

    @POST("/api/lookup")
    Observable<BaseResponse<LookUpBean>> lookup(@Body RequestBody body);

    @POST("/api/login/code/send")
    Observable<BaseResponse<VerifyCodeResult>> sendVerifyCode(@Body RequestBody body);

    @POST("/api/login/code/verify")
    Observable<BaseResponse<VerifyCodeResult>> verifyCode(@Body RequestBody body);

    @POST("/api/password/set")
    Observable<BaseResponse<PasswordChangeResultBean>> setPassword(@Body RequestBody body);

    /**
     * getServerToken and the confirm and cancel calls below share the /api/token/verify path
     * prefix; this step yields a CSRFTokenBean while the other two reply with a
     * CommonStringResultBean.
     */
    @POST("/api/token/verify")
    Observable<BaseResponse<CSRFTokenBean>> getServerToken(@Body RequestBody body);

    @POST("/api/token/verify/confirm")
    Observable<BaseResponse<CommonStringResultBean>> scanLoginConfirm(@Body RequestBody body);

    @POST("/api/token/verify/cancel")
    Observable<BaseResponse<CommonStringResultBean>> scanLoginCancel(@Body RequestBody body);

    /**
     * Uses LoginResult as its result type, as login does.
     */
    @GET("/api/otp")
    Observable<BaseResponse<LoginResult>> getLatestOtp();

    /**
     * Retrofit writes the boolean as navigate=true or navigate=false.
     */
    @GET("/api/logout")
    Observable<BaseResponse<TokenBean>> logout(@Query("navigate") boolean navigate);
}
