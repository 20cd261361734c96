/*
 * Drives scan-login confirmation. It posts the scanned token with a fixed alias to fetch a CSRF
 * token, then confirms or cancels the login with the token, the CSRF token and, when known, the
 * client IP. scanLogin chains both steps in one Rx pipeline. getServerToken, scanLoginConfirm and
 * scanLoginCancel each issue a single call, reported through ScanCallback with tags 0, 1 and 2.
 * Every body is org.json JSON wrapped by getRequestBody.
 */
package com.bytedance.topgo.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.topgo.bean.CSRFTokenBean;
import com.bytedance.topgo.source.AuthSource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.SourceHolder;
import unnamed.BaseViewModel;
import unnamed.LiveData2;
import unnamed.Logger2;
import unnamed.ResultConsumer;
import unnamed.RxUtils;
import unnamed.ScanCallback;
import unnamed.SchedulerTransformer;

public class LoginScanResultViewModel extends BaseViewModel {
    private AuthSource mRespository;

    public static String logTag = "LoginScanResultViewModel";

    public String csrfToken;

    public LiveData2 loginResult = new LiveData2();
    public LiveData2 cancelResult = new LiveData2();

    public LoginScanResultViewModel(@NonNull Application application) {
        super(application);
        mRespository = SourceHolder.source;
    }

    private RequestBody getRequestBody(String params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
    }

    public void getServerToken(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            // The same fixed alias accompanies the token in every request of this class.
            jsonObject.put("alias", "sealsuite");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribe(mRespository.api.getServerToken(requestBody), new ScanCallback(this, this, 0));
    }

    public void scanLogin(String token, String ip) {
        AccountApi api = SourceHolder.source.api;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("alias", "sealsuite");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // fetch the CSRF token first, then confirm the login with it
        api.getServerToken(getRequestBody(jsonObject.toString())).flatMap(response -> {
            JSONObject confirmObject = new JSONObject();
            try {
                confirmObject.put("token", token);
                confirmObject.put("alias", "sealsuite");
                Object data = response.data;
                // The token response's data is cast to CSRFTokenBean; null data sends an empty
                // csrf-token.
                confirmObject.put("csrf-token", data != null ? ((CSRFTokenBean) data).token : "");
                if (!TextUtils.isEmpty(ip)) {
                    confirmObject.put("current_ip", ip);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Because the confirm Observable is returned from flatMap, it is subscribed only after
            // the token response arrives, so the confirm carries that token.
            return api.scanLoginConfirm(getRequestBody(confirmObject.toString()));
        }).compose(new SchedulerTransformer(1)).subscribe(new ResultConsumer(this, 2));
    }

    public void scanLoginCancel(String token, String csrfToken, String ip) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("alias", "sealsuite");
            // Unlike scanLogin, the CSRF token here comes from the caller, so it must have been
            // fetched beforehand, for example through getServerToken.
            jsonObject.put("csrf-token", csrfToken);
            // current_ip is added only for a non-empty ip; a null or "" ip omits the key.
            if (!TextUtils.isEmpty(ip)) {
                jsonObject.put("current_ip", ip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribe(mRespository.api.scanLoginCancel(requestBody), new ScanCallback(this, this, 2));
    }


    public void scanLoginConfirm(String token, String csrfToken, String ip) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("csrf-token", csrfToken);
            jsonObject.put("alias", "sealsuite");
            if (!TextUtils.isEmpty(ip)) {
                jsonObject.put("current_ip", ip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the key names are logged, such as token, csrf-token and alias, never their values.
        Logger2.v(logTag, "scanLoginConfirm req param keys =" + jsonObject.names());
        RequestBody requestBody = getRequestBody(jsonObject.toString());
        RxUtils.subscribe(mRespository.api.scanLoginConfirm(requestBody), new ScanCallback(this, this, 1));
    }
}
