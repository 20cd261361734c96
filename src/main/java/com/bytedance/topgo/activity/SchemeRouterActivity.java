/*
 * Logs the data URI of the launching Intent and, when one is present, passes its string form to
 * DeepLinkRouter.handleLink with this activity as context before closing; without a URI it just
 * closes.
 */
package com.bytedance.topgo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.topgo.base.BaseActivity;

import unnamed.DeepLinkRouter;
import unnamed.Logger2;

public final class SchemeRouterActivity extends BaseActivity {
    /**
     * Finishing right after the dispatch means this activity only forwards the link and never
     * stays open itself.
     */
    private final void performRouter(Uri uri) {
        String url = uri.toString();
        DeepLinkRouter.handleLink(this, url, null);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StringBuilder sb = new StringBuilder();
        sb.append("url = ");
        Intent intent = getIntent();
        Uri uri = null;
        sb.append(intent != null ? intent.getData() : null);
        Logger2.v("SchemeRouterActivity", sb.toString());
        // Any exception during lookup or routing is swallowed, so it neither crashes nor reports.
        try {
            Intent launchIntent = getIntent();
            if (launchIntent != null) {
                uri = launchIntent.getData();
            }
            if (uri != null) {
                performRouter(uri);
            } else {
                finish();
            }
        } catch (Exception ignored) {
        }
    }
}
