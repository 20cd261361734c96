/*
 * Throwable that records two option flags and embeds both in its message; for example, (true,
 * false) yields UnsupportedAuth[true,false]. Unlike BMAuthError, it extends Throwable directly
 * rather than AuthError, so handlers for AuthError do not catch it.
 */
package com.bytedance.fido_sdk.transports.android;

public final class UnsupportedAuthError extends Throwable {
    private final boolean enableStrongBio;
    private final boolean enableDeviceCred;


    public UnsupportedAuthError(boolean enableStrongBio, boolean enableDeviceCred) {
        super("UnsupportedAuth[" + enableStrongBio + "," + enableDeviceCred + "]");
        this.enableStrongBio = enableStrongBio;
        this.enableDeviceCred = enableDeviceCred;
    }

    public final boolean getEnableDeviceCred() {
        return this.enableDeviceCred;
    }


    public final boolean getEnableStrongBio() {
        return this.enableStrongBio;
    }

}
