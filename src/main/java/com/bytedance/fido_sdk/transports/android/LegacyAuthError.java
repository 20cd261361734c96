/*
 * Authentication error with the fixed message LegacyAuthError and no further data.
 */
package com.bytedance.fido_sdk.transports.android;

public final class LegacyAuthError extends AuthError {
    public LegacyAuthError() {
        super("LegacyAuthError", null);
    }

}
