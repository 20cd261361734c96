/*
 * Runs the login flow against the shared AuthSource API: loading login settings and tenant config,
 * looking up an account, sending and verifying codes, logging in, setting an initial password and
 * fetching user info. Each call posts a JSON body and hands the Rx call to a callback that
 * receives this view model and a per-request integer. mLoginPlatform shapes the bodies: "ldap"
 * changes how login sends the password, and "ldap" or "radius" adds a platform field to lookup and
 * sendCode. The list helpers work on ordered auth-method names such as "password", "mobile",
 * "otp", "email" and "init_password".
 */
package com.bytedance.topgo.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.topgo.bean.LoginAuthOrder;
import com.bytedance.topgo.bean.LoginSettingBean;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.source.AuthSource;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivateLoginCallback;
import unnamed.BaseViewModel;
import unnamed.CoroutineBuilders;
import unnamed.DisplayUtils;
import unnamed.LiveData2;
import unnamed.LoginCallback;
import unnamed.Md5Util;
import unnamed.ResultConsumer;
import unnamed.RxUtils;
import unnamed.SchedulerTransformer;
import unnamed.SendCodeCallback;
import unnamed.SourceHolder;

import wireguard.Wireguard;

public class LoginViewModel extends BaseViewModel {
    public LiveData2 lookUp = new LiveData2();
    public LiveData2 forgetLookUp = new LiveData2();
    public LiveData2 loginResult = new LiveData2();
    public LiveData2 sendCodeResult = new LiveData2();
    public LiveData2<UserInfo> userInfo = new LiveData2<>();
    public LiveData2 verifyResult = new LiveData2();
    public LiveData2 verifyError = new LiveData2();
    public LiveData2<LoginSettingBean> mLoginSettingData = new LiveData2<>();
    public LiveData2 mLoginErr404 = new LiveData2();
    public LiveData2 pwdSetResult = new LiveData2();
    public LiveData2 tenantConfig = new LiveData2();
    public LiveData2 mAuthToken = new LiveData2();
    public String account = "";
    public LoginAuthOrder mQuickLoginAuthOrder;
    public boolean needMfa;
    public String mLoginPlatform;// e.g. "ldap" or "radius"

    public LoginSettingBean loginSetting;
    /**
     * Mirrors the forgetPwd flag of the latest lookup call and stays false until lookup runs.
     */
    public boolean forgetPassword = false;

    AuthSource mRespository;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        mRespository = SourceHolder.source;
    }


    private RequestBody getRequestBody(String params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
    }

    public void getLoginSetting() {
        RxUtils.subscribe(mRespository.api.getLoginSetting(), new LoginCallback(this, this, 0));
    }

    public void getTenantConfig() {
        RxUtils.subscribe(mRespository.api.getTenantConfig(), new LoginCallback(this, this, 4));
    }

    public void login(String userName, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", userName);
            byte[] md5 = Md5Util.digest(password);
            // LDAP accounts send the plain password, others its MD5 hex digest
            if ("ldap".equals(mLoginPlatform)) {
                // Only LDAP names the platform in the login body; radius logins send no platform
                // key and send the digest.
                jsonObject.put("platform", mLoginPlatform);
                jsonObject.put("password", password);
            }else{
                jsonObject.put("password", md5 != null ? DisplayUtils.toHex(md5).toLowerCase() : "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        // login, lookup and verifyCode use subscribeWithError, while the other requests use
        // RxUtils.subscribe; this one carries LoginCallback tag 1.
        RxUtils.subscribeWithError(mRespository.api.login(requestBody), new LoginCallback(this, this, 1));
    }

    public void getUserInfo() {
        LoginCallback callback = new LoginCallback(this, this, 5);
        // Subscribed directly, with SchedulerTransformer(0) and a ResultConsumer that wraps a
        // LoginCallback with tag 5, instead of going through RxUtils.
        mRespository.api.getUserInfo().compose(new SchedulerTransformer(0)).subscribe(new ResultConsumer(callback, 1));
    }

    public void lookup(String userName, boolean forgetPwd) {
        // Recorded before the request so that later steps can read which flow started. The flag is
        // also sent in the body and passed to ActivateLoginCallback.
        forgetPassword = forgetPwd;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", userName);
            jsonObject.put("forget_password", forgetPwd);
            if ("ldap".equals(mLoginPlatform) || "radius".equals(mLoginPlatform)) {
                jsonObject.put("platform", mLoginPlatform);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribeWithError(mRespository.api.lookup(requestBody), new ActivateLoginCallback(this, this, forgetPwd));
    }

    public void sendCode(String userName, String type, boolean forgetPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", userName);
            jsonObject.put("code_type", type);
            jsonObject.put("forget_password", forgetPwd);
            if ("ldap".equals(mLoginPlatform) || "radius".equals(mLoginPlatform)) {
                jsonObject.put("platform", mLoginPlatform);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        // The code type goes to SendCodeCallback with tag 1; AccountViewModel's MFA send uses tag
        // 0.
        RxUtils.subscribe(mRespository.api.sendVerifyCode(requestBody), new SendCodeCallback(this, this, type, 1));
    }

    public void verifyCode(String code, String type, boolean forgetPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code_type", type);
            jsonObject.put("code", code);
            // No platform key is sent here, unlike lookup and sendCode, even for LDAP or radius
            // accounts.
            jsonObject.put("forget_password", forgetPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribeWithError(mRespository.api.verifyCode(requestBody), new LoginCallback(this, this, 2));
    }

    /**
     * Maps an auth-method name to its localized label, and unknown names give "". loginType must
     * not be null, since equals is called on it.
     */
    public String getAuthString(String loginType) {
        if (loginType.equals("mobile")) {
            return getResourceString(R.string.login_type_mobile);
        }
        if (loginType.equals("password")) {
            return getResourceString(R.string.login_type_password);
        }
        if (loginType.equals("otp")) {
            return getResourceString(R.string.login_type_otp);
        }
        if (loginType.equals("email")) {
            return getResourceString(R.string.login_type_email);
        }
        if (loginType.equals("init_password")) {
            return getResourceString(R.string.login_type_init_password);
        }
        return "";
    }

    public List<String> getAuthTypeByCurrentAuth(String currentAuth, List<String> orders) {
        // With null for both extra methods, nothing else is removed unless orders holds a null
        // element.
        return getAuthTypeExcludeOne(currentAuth, null, null, orders);
    }

    /**
     * Returns a new list, so the caller's orders stay unchanged. List.remove(Object) drops only
     * the first match of backMethod, currentAuth and otherMethod, in that order. For example,
     * orders [password, mobile, otp, mobile] with currentAuth "password" and backMethod "otp"
     * gives [mobile, mobile], keeping the duplicate.
     */
    public List<String> getAuthTypeExcludeOne(String currentAuth, String backMethod, String otherMethod, List<String> orders) {
        List<String> loginOrderList = new ArrayList<>();
        // When orders is empty, the result is an empty mutable list, never null.
        if (CoroutineBuilders.isEmpty(orders)) return loginOrderList;
        loginOrderList.addAll(orders);
        loginOrderList.remove(backMethod);
        loginOrderList.remove(currentAuth);
        loginOrderList.remove(otherMethod);
        return loginOrderList;
    }

    public boolean hasInitPwd(List<String> orders){
        // True only when "init_password" is among the orders; empty orders give false.
        if (CoroutineBuilders.isEmpty(orders)) return false;
        return orders.contains("init_password");
    }

    /**
     * Encodes like AccountViewModel.changePassword but with no old password: the MD5 hex digest as
     * password, plus the AES-CBC form as n_password when encryption gives a non-empty string.
     * Reported with tag 3.
     */
    public void setPassword(String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            byte[] md5 = Md5Util.digest(password);
            jsonObject.put("password", md5 != null ? DisplayUtils.toHex(md5).toLowerCase() : "");
            String aesPwd = Wireguard.encryptByAesCbc(Wireguard.generateFixedString(), password);
            if (!TextUtils.isEmpty(aesPwd)) {
                jsonObject.put("n_password", aesPwd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribe(mRespository.api.setPassword(requestBody), new LoginCallback(this, this, 3));
    }
}
