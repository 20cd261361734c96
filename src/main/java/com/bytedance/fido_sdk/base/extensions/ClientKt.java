/*
 * String identifiers for client extensions. Because they are compile-time constants, callers
 * inline their values, so changing one means recompiling those callers.
 */
package com.bytedance.fido_sdk.base.extensions;

public final class ClientKt {
    public static final String EXT_APPID = "appid";
    public static final String EXT_APPID_EXCLUDE = "appidExclude";
    public static final String EXT_CRED_PROPS = "credProps";
    public static final String EXT_LARGE_BLOB = "largeBlob";
    public static final String EXT_PRF = "prf";
}
