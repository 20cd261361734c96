package com.bytedance.topgo.base;

import com.byteplus.sealsuite.R;

import unnamed.Logger2;

/**
 * A Runnable that picks its behaviour by type. Type 1, posted 60 s after a page start with a
 * WebViewClientImpl target, checks the WebView's progress. If the progress is below 100, it posts
 * a type 0 runnable that wraps itself onto the UI thread and clears the handler. Type 0 unwraps
 * the client, stops loading, sets the error flag and calls onReceivedTitle with the timeout text
 * and false, which sets that toolbar title and shows the error panel. Any type other than 0 takes
 * the type 1 path.
 */
public final class WebViewTaskRunnable implements Runnable {
    public final int type;
    /**
     * For type 0 this must be a WebViewTaskRunnable whose own target is a WebViewClientImpl; for
     * any other type it must be the WebViewClientImpl itself, or the cast throws.
     */
    public final Object target;

    public WebViewTaskRunnable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        BaseWebViewWrapperActivity webViewProgressTimeoutListener;
        switch (this.type) {
            case 0:
                WebViewClientImpl client = (WebViewClientImpl) ((WebViewTaskRunnable) this.target).target;
                client.activity.mWebView.stopLoading();
                Logger2.logError(BaseWebViewActivity.logTag, "[-] timeout....", null);
                // mIsError is set before the failure callback, so a late onPageFinished for the
                // stopped load skips the success path.
                client.activity.mIsError = true;
                webViewProgressTimeoutListener = client.activity;
                webViewProgressTimeoutListener.onReceivedTitle(null, webViewProgressTimeoutListener.getString(R.string.webview_toolbar_timeout), false);
                return;
            default:
                webViewProgressTimeoutListener = ((WebViewClientImpl) this.target).activity;
                webViewProgressTimeoutListener.mWebView.getProgress();
                Logger2.formatTag(BaseWebViewActivity.logTag);
                if (webViewProgressTimeoutListener.mWebView.getProgress() < 100) {
                    Logger2.formatTag(BaseWebViewActivity.logTag);
                    webViewProgressTimeoutListener.runOnUiThread(new WebViewTaskRunnable(this, 0));
                    webViewProgressTimeoutListener.mHandler.removeCallbacksAndMessages(null);
                }
        }
    }
}
