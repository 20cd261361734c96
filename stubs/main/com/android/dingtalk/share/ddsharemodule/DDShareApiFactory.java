// Stand-in for the DingTalk share SDK: creates the API object. DingTalk is an app on the phone; this
// stand-in looks for it through the package manager and hands a request to it by an intent.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public final class DDShareApiFactory {
    /** The package of the DingTalk app. */
    public static final String DD_PACKAGE = "com.alibaba.android.rimet";
    // The API level the installed DingTalk supports is its version code (auth needs 20160101, SendAuth.Req).

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public int getDDSupportAPI() {
                try {
                    return app.getPackageManager().getPackageInfo(DD_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isDDAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent("com.alibaba.android.rimet.action.AUTH");
                intent.setPackage(DD_PACKAGE);
                intent.putExtra("appId", appId);
                intent.putExtra("callbackPackage", app.getPackageName());
                req.toBundle(intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
                return true;
            }

            /** DingTalk answers with an intent carrying the response fields as extras. */
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("_dd_errcode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.mErrCode = intent.getIntExtra("_dd_errcode", 0);
                resp.mErrStr = intent.getStringExtra("_dd_errstr");
                resp.code = intent.getStringExtra("_dd_auth_code");
                resp.state = intent.getStringExtra("_dd_auth_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
