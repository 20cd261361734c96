/*
 * Builds JSON bodies for account calls: MFA type lookup, MFA code send and verify, mobile-number
 * change, password change, tenant config and log list. Each Rx call goes to RxUtils with an
 * AccountCallback or SendCodeCallback that receives this view model twice and an integer that
 * differs per request. The methods return nothing, and the public LiveData2 fields are the view
 * model's outputs; checkCode writes one of them directly. The repository is SourceHolder.source,
 * captured at construction. sendCode must run before checkCode, because checkCode reads the number
 * that sendCode stored in newMobileNum.
 */
package com.bytedance.topgo.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.browser.auth.AuthTabIntent;

import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.source.AuthSource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountCallback;
import unnamed.AppPrefs;
import unnamed.BaseViewModel;
import unnamed.DisplayUtils;
import unnamed.LiveData2;
import unnamed.Logger2;
import unnamed.Md5Util;
import unnamed.RxUtils;
import unnamed.SendCodeCallback;
import unnamed.SourceHolder;

import wireguard.Wireguard;

public class AccountViewModel extends BaseViewModel {
    public LiveData2 mfaType = new LiveData2();
    public LiveData2 verifyMfaCodeResult = new LiveData2();
    public LiveData2 verifyMobileChangeCodeResult = new LiveData2();
    public LiveData2 tenantConfig = new LiveData2();
    public LiveData2 passwordChangeResult = new LiveData2();
    public LiveData2 logList = new LiveData2();
    /**
     * Set by sendCode and read by checkCode. It stays empty until a code has been sent, which
     * makes checkCode fail at once.
     */
    public String newMobileNum = "";
    public LiveData2 verifyError = new LiveData2();

    private AuthSource mRespository;
    public UserInfo userInfo;
    public LiveData2 mfaSendResult = new LiveData2();


    public AccountViewModel(@NonNull Application application) {
        super(application);
        mRespository = SourceHolder.source;
    }

    /**
     * Wraps a JSON string as a UTF-8 application/json body; every request in this class goes
     * through it.
     */
    private RequestBody getRequestBody(String params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
    }

    /** Setting a first password needs the tenant config (its password rule); changing one asks for the MFA types first. */
    public void requestMfaType(boolean usePassword) {
        if (usePassword) {
            getTenantConfig();
        } else {
            getMfaType();
        }
    }

    /** The account page's Auth Tab result is only logged, under the page's tag. */
    public void handleAuthResult(AuthTabIntent.AuthResult result) {
        Logger2.logInfo("AccountSecurityHomeFragment", "AuthTab result = " + result);
    }

    public void getMfaType() {
        // Tag 0 on the shared AccountCallback; requestMfaType(false) ends up here.
        RxUtils.subscribe(mRespository.api.getMfaType(), new AccountCallback(this, this, 0));
    }

    public void sendMfaCode(String data, String scene) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Every scene except "register_passkey" is sent with mfa_scene set to login; for
            // passkey registration the field is left out, so sendMfaCode("email",
            // "register_passkey") sends {"code_type":"email"}.
            if (!"register_passkey".equals(scene)) {
                jsonObject.put("mfa_scene", "login");
            }
            jsonObject.put("code_type", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        // The code type also goes to SendCodeCallback together with tag 0; LoginViewModel.sendCode
        // uses the same callback with tag 1.
        RxUtils.subscribe(mRespository.api.sendMfaCode(requestBody), new SendCodeCallback(this, this, data, 0));
    }

    public void checkVerifyCode(String code, String action, String codeType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the "password" code type is AES-CBC encrypted, with the key from
            // Wireguard.generateFixedString, before sending; every other code type goes out as
            // typed.
            if ("password".equals(codeType)) {
                String encryptCode = Wireguard.encryptByAesCbc(Wireguard.generateFixedString(), code);
                jsonObject.put("code", encryptCode);
            } else {
                jsonObject.put("code", code);
            }
            jsonObject.put("action", action);
            jsonObject.put("code_type", codeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribe(mRespository.api.verifyMfaCode(requestBody), new AccountCallback(this, this, 1));
    }

    public void sendCode(String newMobileNum) {
        // Stored before the request goes out, so checkCode can later pair the code with this
        // number.
        this.newMobileNum = newMobileNum;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "mobile");
            jsonObject.put("account", newMobileNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribe(mRespository.api.sendMobileCode(requestBody), new AccountCallback(this, this, 2));
    }

    public void checkCode(String code) {
        // With no number from sendCode there is nothing to verify, so "fail" is posted directly
        // and no request is made.
        if (TextUtils.isEmpty(newMobileNum)) {
            verifyMobileChangeCodeResult.setValue("fail");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            // Only the copy sent here is trimmed; sendCode stored and sent the number as given.
            jsonObject.put("identity", newMobileNum.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribe(mRespository.api.verifyMobileCode(requestBody), new AccountCallback(this, this, 3));
    }


    /**
     * Builds a fresh UserInfo from the per-user prefs keys, each defaulting to an empty string.
     * The local variable shadows the userInfo field, which this method leaves unchanged.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.fullName = AppPrefs.getUserString("ur_full", "");
        userInfo.email = AppPrefs.getUserString("ur_email", "");
        userInfo.mobile = AppPrefs.getUserString("ur_mobile", "");
        return userInfo;
    }

    public void changePassword(String oldPwd, String newPwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            // passwords are sent as lower-case hex MD5 digests
            byte[] md5 = Md5Util.digest(newPwd);
            // If Md5Util.digest returns null, the password field is sent empty instead of
            // throwing.
            jsonObject.put("password", md5 != null ? DisplayUtils.toHex(md5).toLowerCase() : "");
            // An empty oldPwd, as when a first password is set, leaves old_password out of the
            // body.
            if (!TextUtils.isEmpty(oldPwd)) {
                byte[] md52 = Md5Util.digest(oldPwd);
                jsonObject.put("old_password", md52 != null ? DisplayUtils.toHex(md52).toLowerCase() : "");
            }
            // The new password is also sent AES-CBC encrypted as n_password. If encryption yields
            // an empty string, that field is omitted and only the digest goes out.
            String aesPwd = Wireguard.encryptByAesCbc(Wireguard.generateFixedString(), newPwd);
            if (!TextUtils.isEmpty(aesPwd)) {
                jsonObject.put("n_password", aesPwd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribe(mRespository.api.changePassword(requestBody), new AccountCallback(this, this, 4));
    }

    public void getTenantConfig() {
        // Tag 6; requestMfaType(true) ends up here.
        RxUtils.subscribe(mRespository.api.getTenantConfig(), new AccountCallback(this, this, 6));
    }

    public void getLogList(int page, int pageSize, int startTime, int endTime) {
        // All four arguments pass straight through to the API call, with tag 5.
        RxUtils.subscribe(mRespository.api.getLogList(page, pageSize, startTime, endTime), new AccountCallback(this, this, 5));
    }
}
