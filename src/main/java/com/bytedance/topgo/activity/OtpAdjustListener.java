package com.bytedance.topgo.activity;

import unnamed.ResultCallback;

/**
 * Passes a boolean OTP-adjust result to the main activity's handler.
 */
public final class OtpAdjustListener implements ResultCallback {
    @Override
    public final void onResult(Object obj) {
        Boolean it = (Boolean) obj;
        MainActivity$performAdjustOtp$1$1.handleResult(it);
    }
}
