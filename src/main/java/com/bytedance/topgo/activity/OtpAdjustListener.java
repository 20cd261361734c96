package com.bytedance.topgo.activity;

import unnamed.ResultCallback;

/**
 * The OTP-adjust result listener of MainActivity.performAdjustOtp; the adjust goes on whatever the
 * local OTP save returned.
 */
public final class OtpAdjustListener implements ResultCallback {
    @Override
    public final void onResult(Object obj) {
        Boolean it = (Boolean) obj;
    }
}
