/*
 * OkHttp interceptor that rewrites each outgoing request before it is sent. It sets
 * Accept-Language from the default locale and adds the stored csrf-token cookie as a header. It
 * replaces User-Agent with the application's value and adds knock-token when a SPA auth code is
 * stored.
 */
package com.bytedance.topgo.utils.http;

import android.text.TextUtils;

import com.bytedance.topgo.TopGoApplication;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppPrefs;
import unnamed.Logger2;
import unnamed.SpaAuthStore;

public class HttpHeaderInterceptor implements Interceptor {
    private static String logTag = HttpHeaderInterceptor.class.getSimpleName();

    public HttpHeaderInterceptor() {
    }

    /**
     * Any default language that contains "zh" maps to zh-CN; every other language maps to en-US.
     */
    public static String getLanguage() {
        String locale = Locale.getDefault().getLanguage();
        String language;
        if (locale.contains("zh")) {
            language = "zh-CN";
        } else {
            language = "en-US";
        }

        Logger2.i(logTag);

        return language;
    }

    private SpaAuthStore mSpaKV;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        String language = getLanguage();
        Cookie csrfToken = null;

        try {
            // Errors while reading the cookie are ignored, so the request still goes out without
            // the CSRF header.
            csrfToken = AppPrefs.getInstance().getCookie("csrf-token");
        } catch (Exception exp) {
        }

        Request.Builder builder = originalRequest.newBuilder()
            .header("Accept-Language", language);

        if (null != csrfToken) {
            // The header name is the cookie's name, and its value is the cookie's value.
            builder.addHeader(csrfToken.name(), csrfToken.value());
        }
        // Removes the header before adding it so the request carries a single User-Agent.
        builder.removeHeader("User-Agent").addHeader("User-Agent", TopGoApplication.userAgent);

        // The store is created lazily on the first request and reused afterwards.
        if (mSpaKV == null) {
            mSpaKV = new SpaAuthStore();
        }
        String token = mSpaKV.store.getString("key_spa_auth_code", "");
        // 如果 spa token 存在, 每个 api 请求都带上这条 header
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("knock-token", token);
        }

        Request request = builder.build();

        return chain.proceed(request);
    }
}
