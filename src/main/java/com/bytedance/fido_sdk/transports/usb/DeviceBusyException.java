/*
 * Checked exception that CTAPInit.Response raises when a reply's channel or nonce does not match
 * the request.
 */
package com.bytedance.fido_sdk.transports.usb;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceBusyException extends Exception {
    public DeviceBusyException(String msg) {
        super(msg);
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
