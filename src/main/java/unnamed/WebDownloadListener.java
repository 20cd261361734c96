/*
 * Each download the WebView reports becomes one openByBrowser call on the activity given at
 * construction, with the URL as its only input.
 */
package unnamed;

import android.webkit.DownloadListener;

import com.bytedance.topgo.base.BaseWebViewActivity;

/**
 * A download started by a page is handed to the system browser.
 */
public final class WebDownloadListener implements DownloadListener {
    public final BaseWebViewActivity activity;

    public WebDownloadListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.openByBrowser(url);
    }
}
