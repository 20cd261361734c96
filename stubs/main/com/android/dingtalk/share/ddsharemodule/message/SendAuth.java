// Stand-in for the DingTalk share SDK: the sign-in authorisation request and its answer (type 100).
package com.android.dingtalk.share.ddsharemodule.message;

import android.content.Intent;

public final class SendAuth {
    public static final int TYPE = 100;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public int getSupportVersion() {
            return 20160101;
        }

        @Override
        public void toBundle(Intent intent) {
            super.toBundle(intent);
            intent.putExtra("_dd_auth_scope", scope);
            intent.putExtra("_dd_auth_state", state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
