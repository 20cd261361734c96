// Stand-in for the DingTalk share SDK: a request to DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Intent;

public abstract class BaseReq {
    public abstract int getType();

    /** The DingTalk API level the request needs. */
    public abstract int getSupportVersion();

    public void toBundle(Intent intent) {
        intent.putExtra("_dd_type", getType());
    }
}
