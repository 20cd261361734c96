/*
 * Opens the "url" extra in the shared web-view screen, with the "title" extra as toolbar text and
 * the toolbar's more button hidden. initViewOnCreate checks the extras and calls loadHtmlUrl,
 * which records the address in mLoadUrl before loading it.
 */
package com.bytedance.topgo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.byteplus.sealsuite.R;
import com.bytedance.topgo.base.BaseWebViewWrapperActivity;

import unnamed.LogUtils;
import unnamed.Logger2;

public final class LocalHtmlActivity extends BaseWebViewWrapperActivity {

    private final String TAG = LocalHtmlActivity.class.getSimpleName();

    private String url;
    private String title;

    public final String getTAG() {
        return TAG;
    }

    @Override
    public void initViewOnCreate() {
        if (null != getIntent()) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            LogUtils.appendAndLog(new StringBuilder("url=").append(url).append(", title="), title, TAG);
            // If either extra is missing, the fail state is shown and nothing is loaded.
            if (null == url || null == title) {
                setLoadUrlFail();
                return;
            }
            setToolbar(title,false);
            setLoadUrlAllHide();

            loadHtmlUrl(url);
        } else {
            setLoadUrlFail();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);

        initWindow(false, true, false, true);

        findViewById(R.id.toolbar_more).setVisibility(View.GONE);
        onCreateInit(savedInstanceState);
    }

    /**
     * mLoadUrl is written before the null check, so even a rejected null replaces the previous
     * value; a null url goes to onUrlInvalidError and is logged instead of loaded.
     */
    public final void loadHtmlUrl(String url) {
        mLoadUrl = url;
        if (null == mLoadUrl) {
            onUrlInvalidError(mLoadUrl);
            Logger2.error(TAG, "[-] loadUrl url invalid=" + mLoadUrl, null);
            return;
        }
        mWebView.loadUrl(mLoadUrl);
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        return false;
    }


}
