/*
 * CTAPHID command codes. BITFLAG_CMD is ORed into the command byte of an init packet, so CMD_INIT
 * goes out as 134.
 */
package com.bytedance.fido_sdk.transports.usb;

public final class UsbCmdKt {
    public static final int BITFLAG_CMD = 128;
    public static final int CMD_PING = 1;
    public static final int CMD_MSG = 3;
    public static final int CMD_INIT = 6;
    public static final int CMD_CBOR = 16;
    public static final int CMD_CANCEL = 17;
    public static final int CMD_WINK = 8;

    public final static int R_CMD_KEEP_ALIVE = 59;
    public final static int R_CMD_ERR = 63;
}
