/*
 * Shows a web page in a WebView, with the URL and toolbar title taken from intent extras.
 * initViewOnCreate reads the extras, then either sets up the toolbar and cookies and loads the
 * page, or hands a non-http URL to another app and finishes. onNewIntent repeats the load for an
 * instance that is reused. When the activity was opened from the splash screen, both back actions
 * go to the main activity instead.
 */
package com.bytedance.topgo.activity.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.bytedance.topgo.activity.SplashActivity;
import com.bytedance.topgo.base.BaseWebViewWrapperActivity;
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt;

import java.net.InetAddress;

import unnamed.MainThreadExecutor;
import unnamed.SchedulerRunnable;
import unnamed.BaseViewModel;
import unnamed.Logger2;

public class CommonWebviewActivity extends BaseWebViewWrapperActivity {
    public static final String DATA_FROM_SPLASH = "from_splash";
    public static final String DATA_RENEW = "renew";
    public static final String DATA_TITLE = "title";
    public static final String DATA_URL = "url";
    public static final String DATA_USE_COOKIE = "use_cookie";
    private static String logTag = "CommonWebviewActivity";
    private boolean fromSplash;
    private String title;
    private String url;
    private boolean useCookie = true;
    private boolean renew = false;

    /**
     * Removes every WebView cookie for the app, then flushes so the removal is also written to
     * storage.
     */
    private void clearCookie() {
        Logger2.i(logTag);
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    // Looks up the page host only while the VPN is connected
    private void resolveHost() {
        if (VpnOperatorImplKt.Companion.getInstance(true, true).isConnected()) {
            try {
                // Runs only for its logged result. Lookup failures are caught and logged, so they
                // never stop the page from loading.
                InetAddress[] allByName = InetAddress.getAllByName(Uri.parse(this.url).getHost());
                Logger2.v(logTag, "getAllByName=" + allByName.toString());
            } catch (Exception e) {
                Logger2.error(logTag, "getAllByName error", e);
            }
        }
    }

    /**
     * Static access to the private resolveHost, so code outside this class can trigger the lookup.
     */
    public static void resolveHostIfConnected(CommonWebviewActivity commonWebviewActivity) {
        commonWebviewActivity.resolveHost();
    }

    /**
     * Returns no view model.
     */
    public BaseViewModel initViewModel() {
        return null;
    }

    public void initViewOnCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            this.url = getIntent().getStringExtra(DATA_URL);
            this.title = getIntent().getStringExtra(DATA_TITLE);
            Logger2.v(logTag, "url=" + this.url + ", title=" + this.title);
            this.fromSplash = getIntent().getBooleanExtra(DATA_FROM_SPLASH, false);
            this.useCookie = intent.getBooleanExtra(DATA_USE_COOKIE, true);
            this.renew = intent.getBooleanExtra(DATA_RENEW, false);
            String str = this.url;
            // Both url and title are required. Either one missing shows the failure state and
            // loads nothing.
            if (str == null || this.title == null) {
                setLoadUrlFail();
            } else if (str.startsWith("http")) {
                setToolbar(this.title, false);
                setLoadUrlAllHide();
                if (this.useCookie) {
                    setWebviewCookie(this.url);
                }
                // Runs after setWebviewCookie, so when renew and useCookie are both set, the
                // cookie just set for this URL is cleared as well.
                if (this.renew) {
                    clearCookie();
                }
                MainThreadExecutor.runOnMainThread(new SchedulerRunnable(this, 6));
                loadUrl(this.url);
            } else {
                // Non-web links are handed to another app
                try {
                    Intent viewIntent = new Intent();
                    viewIntent.setAction("android.intent.action.VIEW");
                    viewIntent.setData(Uri.parse(this.url));
                    // If no app can handle the URI, startActivity throws. The error is logged and
                    // this activity stays open without finishing.
                    startActivity(viewIntent);
                    finish();
                } catch (Exception e) {
                    Logger2.error("RouterManager", "startAppOpenUrl failed to start any Activity", e);
                }
            }
        } else {
            setLoadUrlFail();
        }
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.byteplus.sealsuite.R.layout.activity_common_webview);
        initWindow(false, true, false, true);
        onCreateInit(bundle);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only reloads the page. The url, title and fromSplash fields keep the first intent's values,
     * and a non-http URL is still loaded in the WebView instead of being handed to another app.
     */
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String stringExtra = intent.getStringExtra(DATA_URL);
            String stringExtra2 = intent.getStringExtra(DATA_TITLE);
            Logger2.v(logTag, "url=" + stringExtra + ", title=" + stringExtra2);
            intent.getBooleanExtra(DATA_FROM_SPLASH, false);
            this.useCookie = intent.getBooleanExtra(DATA_USE_COOKIE, true);
            this.renew = intent.getBooleanExtra(DATA_RENEW, false);
            if (stringExtra != null && stringExtra2 != null) {
                setToolbar(stringExtra2, false);
                setLoadUrlAllHide();
                if (this.useCookie) {
                    setWebviewCookie(stringExtra);
                }
                if (this.renew) {
                    clearCookie();
                }
                loadUrl(stringExtra);
            }
        }
    }

    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    /**
     * Returns true only after sending the user to the main activity, when the activity was opened
     * from the splash screen. Otherwise it returns false and leaves the back press unhandled here.
     */
    public boolean onToolbarBackBtnClicked() {
        if (!this.fromSplash) {
            return false;
        }
        SplashActivity.startMainActivity(this);
        return true;
    }

    public boolean onWebviewBack() {
        if (!this.fromSplash) {
            return false;
        }
        SplashActivity.startMainActivity(this);
        return true;
    }

    /**
     * Always returns false, so no URL loading is intercepted here.
     */
    public boolean shouldInterceptUrlLoading(WebView webView, String str) {
        return false;
    }
}
