// Stand-in for the DingTalk share SDK: DingTalk's answer (0 = ok, -2 = cancelled).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;

    public abstract int getType();
}
