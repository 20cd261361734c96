/*
 * A singleton command whose encode returns a new one-byte array holding code on each call.
 */
package com.bytedance.fido_sdk.transports.usb.ctap

/** authenticatorReset (0x07) has no parameters and is sent as the single command byte. */
object AuthenticatorReset : Command() {
    override val code: Int = 0x07

    override fun encode(): ByteArray = byteArrayOf(code.toByte())
}
