/*
 * Receives the result of a DingTalk share or auth round trip. onCreate hands the launching intent
 * to the share API, which calls back onReq or onResp on this activity. onResp turns an auth
 * response into a DdAuthResult posted on the default EventBus, or else shows a toast chosen by the
 * error code. It finishes the activity in every case so the activity does not stay on screen.
 */
package com.volcengine.corplink.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import unnamed.DdAuthResult;
import unnamed.DeviceUtils;
import unnamed.Logger2;
import org.greenrobot.eventbus.EventBus;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Failures while creating the API or handling the intent are only printed; finish is
        // reached only from onResp, so the activity then stays open.
        try {
            DDShareApiFactory.createDDShareApi(this, DeviceUtils.ddAppId, false).handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override  // com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler
    public final void onReq(BaseReq baseReq) {
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        int i = baseResp.mErrCode;
        Logger2.i("DDShareActivity");
        Logger2.i("DDShareActivity");
        baseResp.getType();
        Logger2.i("DDShareActivity");
        // Only a type-100 response that is also a SendAuth.Resp is forwarded; the instanceof check
        // guards the cast below.
        if (baseResp.getType() == 100 && (baseResp instanceof SendAuth.Resp)) {
            baseResp.getType();
            Logger2.i("DDShareActivity");
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String str = resp.code;
            String str2 = resp.state;
            String str3 = baseResp.mErrStr;
            // Error code, auth code, state and error text are copied into a plain event, so
            // subscribers need no DingTalk types.
            DdAuthResult authResult = new DdAuthResult();
            authResult.errCode = i;
            authResult.code = str;
            authResult.state = str2;
            authResult.errMsg = str3;
            EventBus.getDefault().post(authResult);
        } else if (i == -2) {
            Toast.makeText(this, "\u5206\u4eab\u53d6\u6d88", 0).show();
        } else if (i != 0) {
            Toast.makeText(this, "\u5206\u4eab\u5931\u8d25" + baseResp.mErrStr, 0).show();
        } else {
            Toast.makeText(this, "\u5206\u4eab\u6210\u529f", 0).show();
        }
        finish();
    }
}
