/*
 * Click handler that reloads the wrapped web activity's current URL.
 */
package com.bytedance.topgo.base;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {

    public final BaseWebViewWrapperActivity activity;

    public ReloadClickListener(BaseWebViewWrapperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseWebViewActivity baseWebViewActivity = activity;
        String str = baseWebViewActivity.mLoadUrl;
        // A null mLoadUrl means nothing has been loaded yet, and the click then does nothing.
        if (str != null) {
            baseWebViewActivity.loadUrl(str);
        }
    }
}
