package com.bytedance.topgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.byteplus.sealsuite.R;
import com.bytedance.topgo.base.BaseWebViewWrapperActivity;
import com.bytedance.topgo.bean.AgreementBean;

import unnamed.LogUtils;
import unnamed.AppPrefs;
import kotlin.text.StringsKt;

public final class AgreementWebviewActivity extends BaseWebViewWrapperActivity {

    private final String logTag = AgreementWebviewActivity.class.getSimpleName();

    private String url;
    private String title;

    @Override
    public void initViewOnCreate() {

        if (null != getIntent()) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            LogUtils.appendAndLog(new StringBuilder("url=").append(url).append(", title="), title, logTag);
            // Both extras are required; if either is absent, the base fail state is shown and
            // nothing loads.
            if (null == url || null == title) {
                setLoadUrlFail();
                return;
            }
            setToolbar(title, false);
            setLoadUrlAllHide();

            if (StringsKt.startsWith(url, "link://agreement", false)) {
                Object agreementInfo = AppPrefs.getInstance().getOrDefault("agreement_info", null);
                setToolbar(getString(R.string.about_item_protocol), false);
                // A missing value, or one that is not an AgreementBean, is treated as absent and
                // falls through to the resource URL.
                AgreementBean mAgreementBean = agreementInfo instanceof AgreementBean ? (AgreementBean) agreementInfo : null;
                if (mAgreementBean != null && mAgreementBean.getEnable() && !TextUtils.isEmpty(mAgreementBean.getUserAgreement())) {
                    WebSettings webSettings = mWebView.getSettings();
                    webSettings.setDefaultTextEncodingName("utf-8");
                    String userAgreement = mAgreementBean.getUserAgreement();
                    if (userAgreement != null) {
                        mWebView.loadDataWithBaseURL(null, userAgreement, "text/html", "utf-8", null);
                    }

                } else {
                    // Fallback used when the stored bean is missing or disabled, or its text is
                    // empty.
                    loadUrl(getString(R.string.about_protocol_url));
                }
                return;
            } else if (StringsKt.startsWith(url, "link://privacy", false)) {
                Object agreementInfo = AppPrefs.getInstance().getOrDefault("agreement_info", null);
                setToolbar(getString(R.string.about_item_privacy), false);
                AgreementBean mAgreementBean = agreementInfo instanceof AgreementBean ? (AgreementBean) agreementInfo : null;
                if (mAgreementBean != null && mAgreementBean.getEnable() && !TextUtils.isEmpty(mAgreementBean.getPrivacyPolicy())) {
                    WebSettings webSettings = mWebView.getSettings();
                    webSettings.setDefaultTextEncodingName("utf-8");
                    String privacyPolicy = mAgreementBean.getPrivacyPolicy();
                    if (privacyPolicy != null) {
                        mWebView.loadDataWithBaseURL(null, privacyPolicy, "text/html", "utf-8", null);
                    }

                } else {
                    loadUrl(getString(R.string.about_privacy_url));
                }
                return;
            }

            loadUrl(url);
        } else {
            setLoadUrlFail();
        }
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        // Returning false lets the WebView handle every navigation itself.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initViewOnCreate();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        initWindow(false, true, false, true);

        onCreateInit(savedInstanceState);
    }
}
