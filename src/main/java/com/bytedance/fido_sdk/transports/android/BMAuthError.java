/*
 * Authentication error that records which two options were enabled, plus the error code and
 * message. All four are also folded into the Throwable message, so a log of the message alone
 * shows them.
 */
package com.bytedance.fido_sdk.transports.android;

import kotlin.jvm.internal.Intrinsics;

public final class BMAuthError extends AuthError {
    private final boolean enableStrongBio;
    private final boolean enableDeviceCred;
    private final int errCode;
    private final CharSequence errMsg;


    public BMAuthError(boolean enableStrongBio, boolean enableDeviceCred, int errCode, CharSequence errMsg) {
        // errMsg is rendered with its toString. For example, (true, false, 7, "Locked") gives the
        // message BMAuthError[true,false,7,Locked].
        super("BMAuthError[" + enableStrongBio + "," + enableDeviceCred + "," + errCode + "," + errMsg + "]", null);
        Intrinsics.checkNotNullParameter(errMsg, "errMsg");
        this.enableStrongBio = enableStrongBio;
        this.enableDeviceCred = enableDeviceCred;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public final boolean getEnableDeviceCred() {
        return this.enableDeviceCred;
    }


    public final boolean getEnableStrongBio() {
        return this.enableStrongBio;
    }


    public final int getErrCode() {
        return this.errCode;
    }


    public final CharSequence getErrMsg() {
        return this.errMsg;
    }

}
