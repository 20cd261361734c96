package com.bytedance.fido_sdk.transports.usb;

import unnamed.di0;

/**
 * Thrown when an INIT reply does not match our channel or nonce.
 */
public final class DeviceBusyException extends Exception {
    public DeviceBusyException(String msg) {
        super(msg);
        di0.g(msg, "msg");
    }
}
