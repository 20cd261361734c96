/*
 * Reports a CTAP2 status byte as a checked exception that keeps the code and the isFromHw flag;
 * the constants name the status values that callers compare against getCode.
 */
package com.bytedance.fido_sdk.transports.usb;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CTAPException extends Exception {
    public static final byte CTAP2_ERR_CREDENTIAL_EXCLUDED = 25;
    public static final byte CTAP2_ERR_INVALID_CREDENTIAL = 34;
    public static final byte CTAP2_ERR_USER_ACTION_PENDING = 35;
    public static final byte CTAP2_ERR_KEY_STORE_FULL = 40;
    public static final byte CTAP2_ERR_NO_CREDENTIALS = 46;
    public static final byte CTAP2_ERR_NOT_ALLOWED = 48;
    public static final byte CTAP2_ERR_PIN_INVALID = 49;
    public static final byte CTAP2_ERR_PIN_BLOCKED = 50;
    public static final byte CTAP2_ERR_PIN_AUTH_INVALID = 51;
    public static final byte CTAP2_ERR_PIN_AUTH_BLOCKED = 52;
    public static final byte CTAP2_ERR_PIN_NOT_SET = 53;
    public static final byte CTAP2_ERR_PUAT_REQUIRED = 54;
    public static final byte CTAP2_ERR_UV_BLOCKED = 60;
    public static final byte CTAP2_ERR_UV_INVALID = 63;
    public static final byte CTAP2_ERR_ACTION_TIMEOUT = 58;

    public static final Companion Companion = new Companion(null);

    private final byte code;
    private final boolean isFromHw;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final byte getCode() {
        return this.code;
    }

    public final boolean isFromHw() {
        return this.isFromHw;
    }

    public CTAPException(byte code, boolean isFromHw) {
        // The message is "stat:" plus the code in two uppercase hex digits, so
        // CTAP2_ERR_PIN_INVALID (49) gives "stat:31", and a negative byte prints unsigned, so -1
        // gives "FF".
        super("stat:" + String.format("%02X", Byte.valueOf(code)));
        this.code = code;
        this.isFromHw = isFromHw;
    }

    public CTAPException(byte b, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Defaulting overload: when bit 2 of the mask is set, the passed flag is ignored and
        // isFromHw becomes true, and the marker argument is not used.
        this(b, (i & 2) != 0 ? true : z);
    }
}
