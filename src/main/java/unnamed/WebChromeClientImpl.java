/*
 * Each callback forwards to the wrapper activity it was built with. Titles pass through the base
 * class first, permission requests are wrapped in a DispatchRunnable, and file choosers leave
 * their callback on the activity for the chooser's result.
 */
package unnamed;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.topgo.base.BaseWebViewActivity;
import com.bytedance.topgo.base.BaseWebViewWrapperActivity;

/**
 * The web screens' chrome client: page titles go to the toolbar, camera requests of a page go
 * through the activity's permission dialog (DispatchRunnable op 2, on the main thread), and file
 * inputs open the activity's file chooser.
 */
public final class WebChromeClientImpl extends WebChromeClient {
    public final BaseWebViewWrapperActivity activity;

    public WebChromeClientImpl(BaseWebViewWrapperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.onReceivedTitle(view, title, true);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // runOnUiThread runs the runnable at once when already on the main thread and posts it
        // otherwise.
        activity.runOnUiThread(new DispatchRunnable(2, this, request));
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        activity.uploadMessageAboveL = filePathCallback;
        BaseWebViewActivity.openFileChooser(activity);
        // Returning true tells the WebView that the app will answer filePathCallback itself.
        return true;
    }
}
