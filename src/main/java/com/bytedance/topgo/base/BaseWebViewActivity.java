/*
 * Provides an abstract WebView screen: onCreateInit finds the URL label and WebView, installs the
 * clients, download listener and gesture detector and sets WebView options. After that, loadUrl
 * sends http, https and javascript: addresses to the WebView and hands anything else to an
 * external app. Uploads go from openFileChooser to onActivityResult, which answers whichever
 * pending upload callback is set and then clears it. A page's camera request passes through
 * onWebPermissionRequest, possibly a system camera prompt, then a confirmation dialog, and ends in
 * resolvePendingPermission. mPendingPermissionRequest and mPendingGrantResources hold that one
 * in-flight request between those steps.
 */
package com.bytedance.topgo.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bytedance.security.android.polaris.PolarisFile;
import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.utils.http.JSBridgeCore;
import com.bytedance.topgo.utils.http.JsBridgeCallback;
import com.bytedance.topgo.utils.http.JsBridgeCorpLinkUtils;
import com.bytedance.topgo.utils.http.JsBridgeXiaomiUtils;
import com.bytedance.topgo.view.AlertDialogs;
import com.byteplus.sealsuite.R;

import java.io.File;

import unnamed.CacheManager;
import unnamed.Logger2;
import unnamed.PermissionCallback;
import unnamed.PermissionDialogClickListener;
import unnamed.PermissionHelper;
import unnamed.WebChromeClientImpl;
import unnamed.WebDownloadListener;

public abstract class BaseWebViewActivity extends BaseActivity {

    /**
     * Request code for the chooser; onActivityResult treats only results with this code as
     * uploads, and any other code cancels a pending upload.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final long timeout = 60000;
    public static String logTag = BaseWebViewActivity.class.getSimpleName();
    public static final int defaultFlags = 0;
    public boolean mIsError;
    /**
     * Resources to grant once the user agrees; always set and cleared together with
     * mPendingPermissionRequest.
     */
    public String[] mPendingGrantResources;
    public PermissionRequest mPendingPermissionRequest;
    /**
     * Multi-URI upload callback; when both it and uploadMessage are null, chooser results are
     * dropped.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Every callback still queued on this handler is removed in onDestroy.
     */
    Handler mHandler = new Handler();
    public WebView mWebView;
    protected TextView tv_url;
    protected String mLoadUrl;
    private WebGestureListener myOnGestureListener;
    private GestureDetector mGestureDetector;
    private WebSettings mWebSettings;
    /**
     * Single-URI upload callback, stored through setUploadMessage.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Non-null only while the confirmation dialog exists; while it is set, showWebPermissionDialog
     * refuses any new request.
     */
    private AlertDialog mPendingWebPermissionDialog;
    /**
     * Handed to PermissionHelper as both the stored listener and the callback for the system
     * camera request.
     */
    private final PermissionCallback mWebCameraPermissionCallback =
            new CacheManager(this, 9);

    /**
     * 同步指定地址的 Cookie
     */
    public static void syncCookie(BaseWebViewActivity activity, String url) {
        // CookieSyncManager.getInstance needs createInstance to have run first, so creation comes
        // before the sync call.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().getCookie(url);
        Logger2.i(logTag);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns the callback it stores, so a caller can keep using the same value.
     */
    public static ValueCallback<Uri> setUploadMessage(BaseWebViewActivity activity, ValueCallback<Uri> uploadMessage) {
        activity.uploadMessage = uploadMessage;
        return uploadMessage;
    }

    /**
     * 打开系统文件选择（图片或 PDF）
     */
    public static void openFileChooser(BaseWebViewActivity activity) {
        String[] mimeTypes = {"image/*", "application/pdf"};
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType(mimeTypes[0]);
        intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 处理网页的权限请求，只允许摄像头，其他一律拒绝
     */
    public static void onWebPermissionRequest(BaseWebViewActivity activity, PermissionRequest request) {
        // A request that arrives while the activity is closing is denied at once, so the page does
        // not wait for an answer.
        if (activity.isFinishing() || activity.isDestroyed()) {
            request.deny();
            return;
        }
        String[] resources = request.getResources();
        if (resources == null || resources.length == 0) {
            request.deny();
            return;
        }
        // Only VIDEO_CAPTURE is looked for, and only it is ever granted; for resources
        // {AUDIO_CAPTURE, VIDEO_CAPTURE} the grant list becomes {VIDEO_CAPTURE}.
        for (String resource : resources) {
            if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
                String[] grantResources = {"android.webkit.resource.VIDEO_CAPTURE"};
                // With the camera permission already held, the flow goes straight to the
                // confirmation dialog.
                if (PermissionHelper.hasPermission(activity, "android.permission.CAMERA")) {
                    activity.showWebPermissionDialog(request, grantResources);
                    return;
                }
                // 先申请系统摄像头权限，结果通过回调继续处理
                activity.mPendingPermissionRequest = request;
                activity.mPendingGrantResources = grantResources;
                PermissionHelper.cameraListener = activity.mWebCameraPermissionCallback;
                PermissionHelper.requestPermission(activity, "android.permission.CAMERA", 1100,
                        activity.mWebCameraPermissionCallback);
                return;
            }
        }
        // Reached only when no resource is the camera; every other kind of request is denied.
        Logger2.v(logTag, "web permission request skipped, no camera in resources");
        request.deny();
    }

    public static WebGestureListener getGestureListener(BaseWebViewActivity activity) {
        return activity.myOnGestureListener;
    }

    public static GestureDetector getGestureDetector(BaseWebViewActivity activity) {
        return activity.mGestureDetector;
    }

    /**
     * Returns whatever the bridge reports for this URL.
     */
    public static boolean handleJsBridgeCall(BaseWebViewActivity activity, WebView view, String url) {
        Logger2.i(logTag);
        return JSBridgeCore.callJava(view, url);
    }

    public static void rejectWebPermission(BaseWebViewActivity activity, AlertDialog dialog) {
        // The dialog field is cleared before resolving, so showWebPermissionDialog accepts new
        // requests afterwards; the request is then denied.
        dialog.dismiss();
        activity.mPendingWebPermissionDialog = null;
        activity.resolvePendingPermission(false);
    }

    public static void agreeWebPermission(BaseWebViewActivity activity, AlertDialog dialog) {
        // Same order as rejectWebPermission, but the parked request is granted.
        dialog.dismiss();
        activity.mPendingWebPermissionDialog = null;
        activity.resolvePendingPermission(true);
    }

    public boolean judgeSupportProtocol(String url) {
        if (url == null) {
            return false;
        }
        // Any string starting with "http" passes, which covers both http and https; null gives
        // false.
        return url.startsWith("http");
    }

    /**
     * 取消文件上传（打开文件）
     */
    public final void cancelFileChooser() {
        // The single-URI callback takes priority, and only one callback is answered per call.
        // Passing null tells the WebView the choice was cancelled, and clearing the field stops a
        // second call from answering again.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * 将外联地址使用浏览器打开
     *
     * @param url
     */
    public void openByBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            // resolveActivity returns null when no app handles the URI, so nothing is started; any
            // other failure is only logged.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger2.error(logTag, "openByBrowser error", e);
        }
    }

    public void loadUrl(String url) {
        Logger2.i(logTag);
        // mLoadUrl and the label are updated even for null before the subclass is told through
        // onUrlInvalidError.
        mLoadUrl = url;
        tv_url.setText(url);
        if (url == null) {
            onUrlInvalidError(mLoadUrl);
            Logger2.error(logTag, "[-] loadUrl url invalid=" + mLoadUrl, null);
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
            mWebView.loadUrl(url);
            tv_url.setText(url);
        } else {
            // no other protocol except http : url
            try {
                openByBrowser(url);
                Logger2.v(logTag, "[+] loadUrl external url =" + url);
            } catch (Exception ignore) {
                Logger2.error(logTag, "[-] loadUrl extennal url = " + url, ignore);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            Uri uri = null;
            // With no pending callback there is nobody to answer, so the result is ignored.
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            if (uri != null) {
                if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                    String path = new File(uri.getPath()).getAbsolutePath();
                    if (TextUtils.isEmpty(path)) {
                        cancelFileChooser();
                        return;
                    } else if (PolarisFile.isFileInAppSandbox(path, TopGoApplication.instance.getApplicationContext())) {
                        cancelFileChooser();
                        return;
                    }
                }
            }
            // Here the multi-URI callback is preferred, the opposite order from cancelFileChooser.
            if (uploadMessageAboveL != null) {
                if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
                    return;
                }
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                Uri itemUri = item.getUri();
                                if (itemUri != null && ContentResolver.SCHEME_FILE.equalsIgnoreCase(itemUri.getScheme())
                                        && PolarisFile.isFileInAppSandbox(new File(itemUri.getPath()).getAbsolutePath(),
                                        TopGoApplication.instance.getApplicationContext())) {
                                    cancelFileChooser();
                                    return;
                                }
                                results[i] = itemUri;
                            }
                        }
                        // When a single data string is present it replaces the clip array with a
                        // one-element array.
                        if (dataString != null)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                // results stays null when the result was not OK or carried no data, which the
                // WebView reads as a cancel.
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            } else {
                if (uploadMessage == null) {
                    return;
                }
                // uri is null when the pick was cancelled or blocked before this point.
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
            return;
        }
        // Any other request code cancels whichever upload is still pending.
        cancelFileChooser();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only at its start does the subclass hook get a
        // chance, then the default behaviour.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (onWebviewBack()) return;
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both bridge namespaces get a callback bound to this activity and to the value mWebView
        // holds at this moment.
        JSBridgeCore.register("corplink", JsBridgeCorpLinkUtils.class, new JsBridgeCallback(this, mWebView));
        JSBridgeCore.register("xiaomi", JsBridgeXiaomiUtils.class, new JsBridgeCallback(this, mWebView));
    }

    public void onCreateInit(Bundle savedInstanceState) {
        tv_url = findViewById(R.id.tv_url);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // The cast requires the concrete subclass to be a BaseWebViewWrapperActivity; any other
        // subclass fails here with ClassCastException.
        BaseWebViewWrapperActivity activity = (BaseWebViewWrapperActivity) this;
        mWebView.setWebViewClient(new WebViewClientImpl(activity));
        mWebView.setDownloadListener(new WebDownloadListener(activity));
        mWebView.setWebChromeClient(new WebChromeClientImpl(activity));
        mWebSettings = mWebView.getSettings();
        mWebSettings.setDatabaseEnabled(true);
        // The geolocation database lives in the app's private "database" directory.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mWebSettings.setGeolocationDatabasePath(dir);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        // Pages loaded from file URLs may not read other file URLs or other origins, while file
        // loading itself stays on at setAllowFileAccess below.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        //去掉缩放按钮
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        String ua = mWebSettings.getUserAgentString();
        // The app's UA token is appended to the default user agent, so servers see both.
        mWebSettings.setUserAgentString(ua + " " + TopGoApplication.UA_STRING);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        myOnGestureListener = new WebGestureListener(activity);
        // The detector wraps the listener; both are exposed through the static getters.
        mGestureDetector = new GestureDetector(myOnGestureListener);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loading an empty page and clearing history stops the current content and drops the
            // back stack before the activity is torn down.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
        }
        mHandler.removeCallbacksAndMessages(null);
        // The open dialog is dismissed, and a parked request is denied so the page gets an answer;
        // errors are logged so destruction continues.
        if (mPendingWebPermissionDialog != null) {
            mPendingWebPermissionDialog.dismiss();
            mPendingWebPermissionDialog = null;
        }
        if (mPendingPermissionRequest != null) {
            try {
                mPendingPermissionRequest.deny();
            } catch (Throwable e) {
                Logger2.error(logTag, "deny pending permission request failed", e);
            }
            mPendingPermissionRequest = null;
            mPendingGrantResources = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as onBackPressed for the hardware key: history first, then the subclass hook,
        // then the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && onWebviewBack()) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hook for subclasses; returning true means the back action was consumed and the activity
     * stays.
     */
    public boolean onWebviewBack() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public abstract void onUrlInvalidError(String url);

    public abstract boolean shouldInterceptUrlLoading(WebView view, String url);

    /**
     * Allows one web permission flow at a time: a request arriving while another is parked or a
     * dialog exists is denied at once. The origin, blank when the request has none, goes into the
     * message; a failed dialog build resolves the parked request as denied.
     */
    public final void showWebPermissionDialog(PermissionRequest request, String[] grantResources) {
        if (isFinishing() || isDestroyed()) {
            denyPermissionRequest(request);
            return;
        }
        if (mPendingPermissionRequest != null || mPendingWebPermissionDialog != null) {
            denyPermissionRequest(request);
            return;
        }
        // Fields are set before building the dialog, so the failure path's
        // resolvePendingPermission finds and denies this request.
        mPendingPermissionRequest = request;
        mPendingGrantResources = grantResources;
        String origin = request.getOrigin() == null ? "" : request.getOrigin().toString();
        try {
            mPendingWebPermissionDialog = AlertDialogs.buildTwoButtonDialog(this,
                    getString(R.string.web_permission_request_camera_message, origin),
                    getString(R.string.web_permission_request_title),
                    getString(R.string.wifi_permission_agree),
                    getString(R.string.wifi_permission_reject),
                    new PermissionDialogClickListener(this, 0),
                    new PermissionDialogClickListener(this, 1));
        } catch (Throwable e) {
            Logger2.error(logTag, "show web permission dialog failed", e);
            resolvePendingPermission(false);
            return;
        }
        // Not cancelable, so back or outside taps cannot close it; only a button choice ends it.
        mPendingWebPermissionDialog.setCancelable(false);
    }

    /**
     * Reads and clears both pending fields first, so a repeated call finds nothing, and a throwing
     * grant or deny leaves no stale state. It denies when not granted, when no resources are
     * stored or when the activity is closing, and grants otherwise.
     */
    public final void resolvePendingPermission(boolean granted) {
        PermissionRequest request = mPendingPermissionRequest;
        String[] grantResources = mPendingGrantResources;
        mPendingPermissionRequest = null;
        mPendingGrantResources = null;
        if (request == null) {
            return;
        }
        try {
            if (!granted || grantResources == null || isFinishing() || isDestroyed()) {
                request.deny();
            } else {
                request.grant(grantResources);
            }
        } catch (Throwable e) {
            Logger2.error(logTag, "finish web permission request failed", e);
        }
    }

    /**
     * Wraps deny so an exception from the request is logged instead of escaping to the caller.
     */
    private void denyPermissionRequest(PermissionRequest request) {
        try {
            request.deny();
        } catch (Throwable e) {
            Logger2.error(logTag, "deny web permission request failed", e);
        }
    }

}
