/*
 * WebViewClient for a BaseWebViewWrapperActivity. It forwards page lifecycle events to the
 * activity, keeps the activity's URL label current and tracks the activity's mIsError flag for the
 * load in progress. Each page start resets the flag and posts a 60-second WebViewTaskRunnable on
 * the activity's handler. A finished load with no error clears that handler. Untrusted-certificate
 * SSL errors are checked again with OkHttp, trusting a certificate stored in the app preferences.
 * URL overrides go to the same WebView, the activity's interceptor, the JS bridge, app deep links
 * or the external browser, tried in that order.
 */
package com.bytedance.topgo.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.topgo.utils.http.HttpsClientUtil;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.AppPrefs;
import unnamed.DeepLinkRouter;
import unnamed.LogUtils;
import unnamed.Logger2;
import unnamed.Pkcs12Result;
import unnamed.WebResourceRequestWrapper;

public final class WebViewClientImpl extends WebViewClient {
    public final BaseWebViewWrapperActivity activity;
    /**
     * Built from the certificate string stored under "self_signed_cert"; it stays null when that
     * preference is empty.
     */
    public SSLSocketFactory sslSocketFactory;

    public WebViewClientImpl(BaseWebViewWrapperActivity baseWebViewWrapperActivity) {
        this.activity = baseWebViewWrapperActivity;
        String mmkvString = AppPrefs.getInstance().getGlobalString("self_signed_cert");
        if (!TextUtils.isEmpty(mmkvString)) {
            this.sslSocketFactory = HttpsClientUtil.createSSLSocketFactory(HttpsClientUtil.createCustomTrustManager(HttpsClientUtil.getCertFromString(mmkvString)));
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        LogUtils.logConcatPair("[+] onPageFinished : ", url, BaseWebViewActivity.logTag);
        this.activity.tv_url.setText(url);
        // mIsError is set by onReceivedError or by the timeout during this load; when it is true,
        // the cookie sync and the activity's success handling are skipped.
        if (this.activity.mIsError) {
            return;
        }
        BaseWebViewActivity.syncCookie(this.activity, url);
        this.activity.onPageFinished(webView, url);
        // This clears every pending callback and message on the activity's handler, including the
        // timeout posted in onPageStarted.
        this.activity.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        LogUtils.logConcatPair("[+] onPageStarted : ", url, BaseWebViewActivity.logTag);
        // The flag is reset at each start, so an error from a previous load does not block this
        // one.
        this.activity.mIsError = false;
        this.activity.tv_url.setText(url);
        this.activity.onPageStarted(webView, url, bitmap);
        // checks the page progress after 60 seconds and reports a timeout
        WebViewTaskRunnable webViewProgressTimeoutListener = new WebViewTaskRunnable(this, 1);
        this.activity.mHandler.postDelayed(webViewProgressTimeoutListener, 60000);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Logger2.logError(BaseWebViewActivity.logTag, "[-] onReceivedError, errorCode = " + errorCode + ", failingUrl=" + failingUrl + " description = " + description, null);
        this.activity.tv_url.setText(failingUrl);
        // The flag is set before forwarding, so a later onPageFinished for the same load takes the
        // early return.
        this.activity.mIsError = true;
        this.activity.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger2.logInfo(BaseWebViewActivity.logTag, "onReceivedSslError:" + sslError.toString());
        // 3 is SslError.SSL_UNTRUSTED. The failing URL is fetched again with OkHttp using the stored
        // certificate, and SslRetryCallback gets the handler to decide the outcome. Any other SSL
        // error cancels the load.
        if (sslError.getPrimaryError() == 3) {
            // The OkHttp call is asynchronous, so this method returns without deciding; the
            // handler goes to Pkcs12Result with the result of the request. If building or
            // enqueueing throws, the load is cancelled here. super is not called, because
            // WebViewClient's default cancels the load.
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(this.sslSocketFactory);
                builder.build().newCall(new Request.Builder().url(sslError.getUrl()).build()).enqueue(new Pkcs12Result(this, sslErrorHandler, 4, false));
                return;
            } catch (Exception e) {
                sslErrorHandler.cancel();
                Logger2.logError(BaseWebViewActivity.logTag, e.getMessage(), e);
                return;
            }
        }
        sslErrorHandler.cancel();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // A null request or URL goes straight to the default handling.
        if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        String scheme = webResourceRequest.getUrl().getScheme().trim();
        // http and https requests are wrapped in WebResourceRequestWrapper before being passed to
        // super; requests with other schemes are passed unchanged.
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return super.shouldInterceptRequest(webView, new WebResourceRequestWrapper(this, webResourceRequest));
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // A null URL is reported as handled, so WebView does not load it.
        if (url == null) {
            return true;
        }
        Logger2.logInfo(BaseWebViewActivity.logTag, "[+] shouldOverrideUrlLoading : ".concat(url));
        // URLs the activity supports are tried first, so they are never sent to the browser. This
        // branch returns the activity's answer; every later branch returns true.
        if (this.activity.judgeSupportProtocol(url)) {
            this.activity.tv_url.setText(url);
            return this.activity.shouldOverrideUrlLoading(webView, url);
        } else if (this.activity.shouldInterceptUrlLoading(webView, url)) {
            Logger2.logInfo(BaseWebViewActivity.logTag, "[+] InterceptUrl external url =".concat(url));
            return true;
        } else if (url.startsWith("jsbridge://")) {
            BaseWebViewActivity.handleJsBridgeCall(this.activity, webView, url);
            return true;
        } else if (DeepLinkRouter.isSupportedAppScheme(url)) {
            DeepLinkRouter.handleLink(this.activity, url, "");
            return true;
        } else {
            // Anything left is opened outside the app; if that fails the error is logged, and true
            // is still returned so WebView does not try the URL itself.
            try {
                this.activity.openByBrowser(url);
                Logger2.logInfo(BaseWebViewActivity.logTag, "[+] shouldOverrideUrlLoading external url =".concat(url));
                return true;
            } catch (Exception e) {
                Logger2.logError(BaseWebViewActivity.logTag, "[-] shouldOverrideUrlLoading extennal url = ".concat(url), e);
                return true;
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Empty URLs and URLs without a scheme return before the scheme is read, so trim is never
        // called on a null scheme. Every branch passes the URL unchanged to super.
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
            return super.shouldInterceptRequest(webView, url);
        }
        String scheme = Uri.parse(url).getScheme().trim();
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return super.shouldInterceptRequest(webView, url);
        }
        return super.shouldInterceptRequest(webView, url);
    }
}
