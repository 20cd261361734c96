/*
 * Checked exception that carries a CTAPHID-level status byte such as ERR_CHAN_BUSY, kept apart
 * from the CTAP2 statuses of CTAPException.
 */
package com.bytedance.fido_sdk.transports.usb;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CTAPHIDException extends Exception {
    public static final byte ERR_CHAN_BUSY = 6;

    public static final Companion Companion = new Companion(null);
    private final byte code;


    public final byte getCode() {
        return this.code;
    }

    public CTAPHIDException(byte code) {
        // The message uses the same format as CTAPException, so ERR_CHAN_BUSY gives "stat:06".
        super("stat:" + String.format("%02X", Byte.valueOf(code)));
        this.code = code;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
