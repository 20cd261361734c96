/*
 * Subclasses supply the byte code and the encoding. A SubCommand gets its code at construction and
 * returns CBORNum-keyed pairs for the caller's parameter map.
 */
package com.bytedance.fido_sdk.transports.usb.ctap

import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORNum

/** One CTAP2 command: its command byte and the message that carries it. */
abstract class Command {
    abstract val code: Int

    abstract fun encode(): ByteArray
}

/** A sub-command of clientPIN or credential management, with the parameters it adds to the map. */
abstract class SubCommand(val code: Int) {
    abstract fun paramList(): List<Pair<CBORNum, CBORItem>>
}
