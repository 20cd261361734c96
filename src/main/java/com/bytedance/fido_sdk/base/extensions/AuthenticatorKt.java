/*
 * String keys for authenticator extensions, held as compile-time constants.
 */
package com.bytedance.fido_sdk.base.extensions;

public final class AuthenticatorKt {
    public static final String EXT_DEVICE_PUB_KEY = "devicePubKey";
    public static final String EXT_UVM = "uvm";
}
