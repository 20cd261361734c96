/*
 * Displays a block of HTML text, passed in the launching intent, in a WebView under a toolbar.
 * onCreate builds the view binding by hand and throws if a required child is missing. It then
 * applies the window setup, titles the toolbar and loads the "content" extra.
 */
package com.bytedance.topgo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;
import com.bytedance.topgo.base.BaseActivity;

import unnamed.AgreementBinding;
import unnamed.ToolbarBinding;
import unnamed.ActivityHelper;

public final class AgreementActivity extends BaseActivity {

    private AgreementBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_agreement, null, false);
        // id of the first required child that is checked and not found
        int missingId = R.id.toolbar;
        AgreementBinding inflated = null;
        // Children are checked in the order toolbar, v_line, webview, and missingId is advanced
        // before each lookup. So if the toolbar exists but v_line does not, the exception names
        // v_line.
        View toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
        if (toolbar != null) {
            ToolbarBinding.bindBackLayout(toolbar);
            missingId = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(view, R.id.v_line);
            if (vLine != null) {
                missingId = R.id.webview;
                WebView webView = ViewBindings.findChildViewById(view, R.id.webview);
                if (webView != null) {
                    inflated = new AgreementBinding((ConstraintLayout) view, vLine, webView);
                }
            }
        }
        if (inflated == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = inflated;


        ActivityHelper.applyWindowStyle(this);
        ActivityHelper.applyWindowFlags(this, 112);
        ActivityHelper.prepareWindow(this);

        setContentView(binding.rootView);

        // The default title is set first and is replaced below only when the "title" extra is
        // non-empty, so a missing or empty extra keeps it.
        setToolbar(getString(R.string.about_toolbar_title), false);

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(title)) {
            setToolbar(title, false);
        }

        WebSettings webSettings = binding.webview.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        if (content != null) {
            // A null base URL with the HTML mime type renders the string as a page; a null
            // "content" extra leaves the WebView blank.
            binding.webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
