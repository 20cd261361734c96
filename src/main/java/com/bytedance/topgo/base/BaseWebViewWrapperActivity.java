/*
 * Hosts a WebView page with a toolbar, an error panel, a progress line and a bottom-sheet menu,
 * and switches between the page and the error panel as load callbacks arrive. onPageStarted
 * animates the progress line toward 80% of the toolbar width. onPageFinished, onReceivedTitle and
 * the error callbacks then call setLoadUrlOk or setLoadUrlFail, and onPageFinished and
 * setLoadUrlFail both run the line to full width. The two animation methods share
 * progressLineAnimator under a lock on the activity, and each cancels any running animation before
 * starting its own. setWebviewCookie and syncCookie copy cookies from the OkHttp cookie jar into
 * the WebView's CookieManager.
 */
package com.bytedance.topgo.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.utils.http.CookieJarImpl;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.byteplus.sealsuite.R;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import unnamed.AnimatedUpdateListener;
import unnamed.AnimatorUpdateDispatcher;
import unnamed.AppPrefs;
import unnamed.BaseWebViewClickListener;
import unnamed.ClipboardUtils;
import unnamed.DomainHelperKt;
import unnamed.Logger2;
import unnamed.ToastUtils;

public abstract class BaseWebViewWrapperActivity extends BaseWebViewActivity {
    private static String logTag;

    static {
        logTag = "BaseWebViewWrapperActivity";
    }

    /**
     * Zero, used as the progress line's starting width and as the first argument to
     * ToastUtils.showToast.
     */
    public static final int DEFAULT_INT = 0;
    /**
     * ll_webview and ll_net_error are toggled as a pair: setLoadUrlOk shows only the page and
     * setLoadUrlFail shows only the error panel, while setLoadUrlAllHide hides both.
     */
    private ViewGroup ll_webview;
    private LinearLayout ll_net_error;
    private Button btn_retry;
    private TextView tv_diagnose2;
    /**
     * Created lazily by showMoreDialog on its first call and reused afterwards; the dismiss
     * helpers below need it to exist already.
     */
    private BottomSheetDialog mMoreDialog;

    /**
     * Its layout width is what the animations change, measured against the toolbar's width as the
     * full length.
     */
    public View v_progressline;
    private View toolbar;
    /**
     * Null when no line animation is running; it is read and replaced only inside synchronized
     * (this) blocks.
     */
    private ValueAnimator progressLineAnimator = null;

    /**
     * Does nothing when the WebView is null; otherwise it hands the current URL to openByBrowser
     * and closes the menu.
     */
    public static void openInBrowserAndDismiss(BaseWebViewWrapperActivity baseWebViewWrapperActivity) {
        if (baseWebViewWrapperActivity.mWebView != null) {
            baseWebViewWrapperActivity.openByBrowser(baseWebViewWrapperActivity.mWebView.getUrl());
            baseWebViewWrapperActivity.mMoreDialog.dismiss();
        }
    }

    /**
     * Copies the current URL, shows a confirmation toast and closes the menu; skipped entirely
     * when the WebView is null.
     */
    public static void copyLinkAndDismiss(BaseWebViewWrapperActivity baseWebViewWrapperActivity) {
        if (baseWebViewWrapperActivity.mWebView != null) {
            ClipboardUtils.copyToClipboard(baseWebViewWrapperActivity.mWebView.getUrl());
            ToastUtils.showToast(DEFAULT_INT, baseWebViewWrapperActivity.getString(R.string.apps_tips_link_copied));
            baseWebViewWrapperActivity.mMoreDialog.dismiss();
        }
    }

    public static void dismissMoreDialog(BaseWebViewWrapperActivity baseWebViewWrapperActivity) {
        baseWebViewWrapperActivity.mMoreDialog.dismiss();
    }

    /**
     * On the first call this inflates the menu layout, checks that all four required child views
     * exist, builds a cancellable bottom sheet and shows it; on later calls it only shows the
     * stored dialog.
     */
    public static void showMoreDialog(BaseWebViewWrapperActivity baseWebViewWrapperActivity) {
        if (baseWebViewWrapperActivity.mMoreDialog == null) {
            View inflate = LayoutInflater.from(baseWebViewWrapperActivity).inflate(R.layout.layout_bottom_sheet_webview_more, (ViewGroup) null, false);
            // i always holds the ID being looked up, so the exception at the end names the first
            // required view that was not found.
            int i = R.id.btn_login_bottom_sheet;
            Button button = (Button) ViewBindings.findChildViewById(inflate, i);
            if (button != null) {
                i = R.id.ll_login_bottom_sheet;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, i);
                if (linearLayout != null) {
                    i = R.id.tv_copy_link;
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, i);
                    if (textView != null) {
                        i = R.id.tv_open_browser;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, i);
                        if (textView2 != null) {
                            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                            baseWebViewWrapperActivity.mMoreDialog = new BottomSheetDialog(baseWebViewWrapperActivity);
                            baseWebViewWrapperActivity.mMoreDialog.setCanceledOnTouchOutside(true);
                            baseWebViewWrapperActivity.mMoreDialog.setCancelable(true);
                            // The inflated view has no parent until setContentView places it in
                            // the sheet's container, so the parent background can only be set
                            // after this call.
                            baseWebViewWrapperActivity.mMoreDialog.setContentView(constraintLayout);
                            ((ViewGroup) constraintLayout.getParent()).setBackgroundResource(17170445);
                            // Each menu entry gets a BaseWebViewClickListener bound to this
                            // activity with its own integer selector; onCreateInit uses the same
                            // class with selectors 0 to 2.
                            textView.setOnClickListener(new BaseWebViewClickListener(baseWebViewWrapperActivity, 3));
                            textView2.setOnClickListener(new BaseWebViewClickListener(baseWebViewWrapperActivity, 4));
                            button.setOnClickListener(new BaseWebViewClickListener(baseWebViewWrapperActivity, 5));
                            baseWebViewWrapperActivity.mMoreDialog.show();
                            return;
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
        // Later calls skip inflation and reuse the dialog built on the first call.
        baseWebViewWrapperActivity.mMoreDialog.show();
    }

    /**
     * Builds a "javascript:" URL from a function name and a raw argument string. For example,
     * "onResult" and "'ok'" give javascript:onResult('ok'), so the caller must pass str2 already
     * quoted as JavaScript.
     */
    public void invokeMethod(String str, String str2) {
        Logger2.logInfo(logTag, "[+] invokeMethod javascript:" + str + "(" + str2 + ")");
        loadUrl("javascript:" + str + "(" + str2 + ")");
    }

    /**
     * The views are looked up after super.onCreateInit and before initViewOnCreate, so the
     * subclass hook can rely on every field set here.
     */
    @Override
    public void onCreateInit(Bundle bundle) {
        super.onCreateInit(bundle);
        this.ll_webview = findViewById(R.id.ll_webview);
        this.toolbar = findViewById(R.id.toolbar_root);
        this.ll_net_error = findViewById(R.id.ll_net_error);
        this.tv_diagnose2 = findViewById(R.id.tv_diagnose2);
        this.tv_diagnose2.setOnClickListener(new BaseWebViewClickListener(this, 0));
        this.btn_retry = findViewById(R.id.btn_retry);
        this.btn_retry.setOnClickListener(new ReloadClickListener(this));
        findViewById(R.id.toolbar_close).setOnClickListener(new BaseWebViewClickListener(this, 1));
        findViewById(R.id.toolbar_more).setOnClickListener(new BaseWebViewClickListener(this, 2));
        this.v_progressline = findViewById(R.id.v_progressline);
        initViewOnCreate();
    }

    /**
     * Subclass hook that runs at the end of onCreateInit, after all of this class's views and
     * listeners are in place.
     */
    public abstract void initViewOnCreate();

    /**
     * Shows the page instead of the error panel and runs the progress line to the full toolbar
     * width.
     */
    public void onPageFinished(WebView webView, String str) {
        Logger2.logInfo(logTag, "onPageFinished, url = " + str);
        setLoadUrlOk();
        animateProgressLineToEnd();
    }

    /**
     * Restarts the progress line for each new load. With a toolbar measured at 1080 px, the width
     * animates from 0 to 864 over 1000 ms with a bounce. Before the first layout pass the measured
     * width is 0, so the target is also 0.
     */
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Logger2.logInfo(logTag, "onPageStarted, url = " + str);
        isFinishing();
        synchronized (this) {
            if (this.progressLineAnimator != null) {
                this.progressLineAnimator.cancel();
                this.progressLineAnimator = null;
            }
            this.v_progressline.setVisibility(View.VISIBLE);
            // The width is reset to 0 so every load starts from the left edge, and this same value
            // becomes the animator's start value.
            this.v_progressline.getLayoutParams().width = DEFAULT_INT;
            this.v_progressline.requestLayout();
            this.progressLineAnimator = ValueAnimator.ofInt(new int[]{this.v_progressline.getLayoutParams().width, (int) (this.toolbar.getMeasuredWidth() * 0.8)});
            this.progressLineAnimator.addUpdateListener(new AnimatorUpdateDispatcher(this, 2));
            this.progressLineAnimator.setDuration(1000);
            this.progressLineAnimator.setInterpolator(new BounceInterpolator());
            this.progressLineAnimator.start();
        }
    }

    /**
     * onReceivedError, onReceivedHttpError and onReceivedSslError all just log and switch to the
     * error panel; the error code, request and SSL details go no further than the log.
     */
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        Logger2.logInfo(logTag, "onReceivedError, errorCode = " + i);
        setLoadUrlFail();
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        Logger2.logInfo(logTag, "onReceivedHttpError");
        setLoadUrlFail();
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger2.logInfo(logTag, "onReceivedSslError");
        setLoadUrlFail();
    }

    /**
     * Sets the toolbar title from the page title and picks the panel from z. The timeout runnable
     * calls this with a null WebView and z false.
     */
    public void onReceivedTitle(WebView webView, String str, boolean z) {
        Logger2.logInfo(logTag, "title");

        // Empty titles and titles that start with an http, https or ftp scheme are not shown. A
        // page titled "Inbox" becomes the toolbar title, while one titled with its own https
        // address leaves the toolbar unchanged.
        if (!TextUtils.isEmpty(str) && !str.startsWith("http://") && !str.startsWith("https://") && !str.startsWith("ftp://")) {
            setToolbar(str, false);
        }
        // z false shows the error panel and z true shows the page, whatever the title.
        if (!z) {
            setLoadUrlFail();
        } else {
            setLoadUrlOk();
        }
    }

    @Override
    public void onUrlInvalidError(String str) {
        setLoadUrlFail();
    }

    /**
     * Runs the line from its current width to the full toolbar width in 500 ms, accelerating. For
     * example, a line at 864 px in a 1080 px toolbar grows to 1080. Any running animation is
     * cancelled first, so the start value is wherever that animation stopped.
     */
    public final void animateProgressLineToEnd() {
        synchronized (this) {
            if (this.progressLineAnimator != null) {
                this.progressLineAnimator.cancel();
                this.progressLineAnimator = null;
            }
            int measuredWidth = this.toolbar.getMeasuredWidth();
            this.progressLineAnimator = ValueAnimator.ofInt(new int[]{this.v_progressline.getLayoutParams().width, measuredWidth});
            this.progressLineAnimator.addUpdateListener(new AnimatedUpdateListener(this, measuredWidth, 1));
            this.progressLineAnimator.setDuration(500);
            this.progressLineAnimator.setInterpolator(new AccelerateInterpolator());
            this.progressLineAnimator.start();
        }
    }

    public void setLoadUrlAllHide() {
        this.ll_webview.setVisibility(View.GONE);
        this.ll_net_error.setVisibility(View.GONE);
    }

    /**
     * Shows the error panel in place of the page and finishes the progress line.
     */
    public void setLoadUrlFail() {
        int i = 8;
        this.ll_webview.setVisibility(View.GONE);
        this.ll_net_error.setVisibility(View.VISIBLE);
        TextView textView = this.tv_diagnose2;
        // The diagnose link is visible only when the user flag "lgn" is true; otherwise it is set
        // to GONE.
        if (AppPrefs.getUserBoolean("lgn")) {
            i = 0;
        }
        textView.setVisibility(i);
        // The line is still completed on failure, so it does not stay at its partial width.
        animateProgressLineToEnd();
    }

    public void setLoadUrlOk() {
        this.ll_webview.setVisibility(View.VISIBLE);
        this.ll_net_error.setVisibility(View.GONE);
    }

    /**
     * Reads every cookie the jar holds for the parsed URL and writes them into the WebView through
     * syncCookie.
     */
    public void setWebviewCookie(String str) {
        CookieJarImpl cookieJarImpl = new CookieJarImpl(true, false);
        syncCookie(this, cookieJarImpl.loadAllCookie(HttpUrl.parse(str)));
    }

    /**
     * Loads the URL in the same WebView and returns true, so WebView does not also handle the
     * navigation itself.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        webView.loadUrl(str);
        return true;
    }

    /**
     * Copies OkHttp cookies into the WebView's CookieManager. If no "session" cookie exists for
     * the current host, a copy of the last session cookie found on any domain is added first. A
     * null list does nothing. An empty list skips the copy but still clears the WebView cookies
     * and syncs.
     */
    public void syncCookie(Context context, List<Cookie> list) {
        if (list != null && list.size() >= 0) {
            if (list.size() != 0) {
                String primaryDomain = DomainHelperKt.getCurrentHost();
                Cookie cookie = null;
                Cookie sessionCookie = null;

                // cookie ends up as a session cookie already on the current host. sessionCookie
                // ends up as the last cookie named "session" (case ignored) on any domain.
                for (Cookie cookie2 : list) {
                    if (primaryDomain != null && primaryDomain.equals(cookie2.domain()) && "session".equalsIgnoreCase(cookie2.name())) {
                        cookie = cookie2;
                    }
                    if ("session".equalsIgnoreCase(cookie2.name())) {
                        sessionCookie = cookie2;
                    }
                }
                // copy the session cookie onto the primary domain when it is missing there
                if (cookie == null && sessionCookie != null) {
                    // For example, with a session cookie on host A and the current host B, the
                    // copy gets domain B and keeps the name, value, path and expiry. A host-only
                    // source cookie yields a host-only copy.
                    Cookie.Builder builder = new Cookie.Builder();
                    builder.name(sessionCookie.name()).domain(primaryDomain).expiresAt(sessionCookie.expiresAt()).path(sessionCookie.path()).value(sessionCookie.value());
                    if (sessionCookie.hostOnly()) {
                        builder.hostOnlyDomain(primaryDomain);
                    }
                    // The list must be mutable here; the added copy is written out by the loop
                    // below like every other entry.
                    list.add(builder.build());
                }
            }
            CookieSyncManager.createInstance(context);
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            instance.setAcceptThirdPartyCookies(this.mWebView, true);
            // All existing WebView cookies are removed before the list is written, so old cookies
            // are not mixed with the new ones.
            instance.removeSessionCookies(null);
            instance.removeAllCookies(null);
            for (int i = 0; i < list.size(); i++) {
                Cookie cookie3 = (Cookie) list.get(i);
                // Only name=value is written. The cookie's expiry, path and flags are not passed
                // to CookieManager.
                String str2 = cookie3.name() + "=" + cookie3.value();
                String domain = cookie3.domain();
                // A cookie on either the active or the backup host (case ignored) is written under
                // both hosts, so each host receives the same value; any other cookie goes to its
                // own domain.
                if (DomainHelperKt.getActivateHost().equalsIgnoreCase(domain) || DomainHelperKt.getBackupHost().equalsIgnoreCase(domain)) {
                    instance.setCookie(DomainHelperKt.getActivateHost(), str2);
                    instance.setCookie(DomainHelperKt.getBackupHost(), str2);
                } else {
                    instance.setCookie(domain, str2);
                }
                Logger2.logInfo(logTag, "[+] url=" + cookie3.domain() + ", cookie=" + cookie3.name());
            }
            // CookieSyncManager.getInstance needs the createInstance call made above; sync pushes
            // the writes to storage.
            CookieSyncManager.getInstance().sync();
        }
    }
}
