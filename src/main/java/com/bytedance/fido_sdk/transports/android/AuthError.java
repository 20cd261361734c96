/*
 * Abstract base for authentication errors. It extends Throwable directly, so a catch of Exception
 * does not catch it.
 */
package com.bytedance.fido_sdk.transports.android;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AuthError extends Throwable {

    private AuthError(String message) {
        super(message);
    }


    public AuthError(String message, DefaultConstructorMarker defaultConstructorMarker) {
        this(message);
    }

}
