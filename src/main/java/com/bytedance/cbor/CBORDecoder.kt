/*
 * Decodes a single CBOR item recursively, straight off a ByteBuffer. The top three bits of the
 * first byte choose the major type, and the low five bits either hold the argument or say how many
 * of the next bytes do. Arrays and maps call readCBORItem for each element, so nested items use up
 * the buffer in order. Indefinite lengths, tags, floats and any simple value other than false and
 * true raise IllegalArgumentException.
 */
package com.bytedance.cbor

import java.nio.ByteBuffer

/**
 * Reads one definite-length item from the buffer's position and leaves the position just after
 * it, so data that follows the item (as in authenticator data) can still be read.
 */
object CBORDecoder {
    fun readCBORItem(bb: ByteBuffer): CBORItem {
        val initial = bb.get().toInt() and 0xff
        val major = initial ushr 5
        val info = initial and 0x1f
        if (major == 7) {
            return when (info) {
                20 -> CBORFalse
                21 -> CBORTrue
                else -> throw IllegalArgumentException("Unsupported CBOR simple value $info")
            }
        }
        val arg = when {
            info < 24 -> info.toLong()
            info == 24 -> (bb.get().toInt() and 0xff).toLong()
            info == 25 -> (bb.short.toInt() and 0xffff).toLong()
            // Multi-byte arguments are read in the buffer's byte order, which must be big-endian
            // (the ByteBuffer default) as CBOR requires. The masks keep 8-, 16- and 32-bit
            // arguments unsigned.
            info == 26 -> bb.int.toLong() and 0xffffffffL
            info == 27 -> bb.long
            else -> throw IllegalArgumentException("Unsupported CBOR length info $info")
        }
        return when (major) {
            0 -> CBORNum(arg)
            // A negative integer carries -1 minus its value: the bytes 0x38 0x63 give major 1,
            // info 24 and argument 99, so the number is -100.
            1 -> CBORNum(-1 - arg)
            2 -> CBORByteArray(ByteArray(arg.toInt()).also { bb.get(it) })
            3 -> CBORString(String(ByteArray(arg.toInt()).also { bb.get(it) }, Charsets.UTF_8))
            4 -> CBORArray(List(arg.toInt()) { readCBORItem(bb) })
            // Each pair reads its key before its value, which is the order the encoding lays them
            // out in.
            5 -> CBORKv(List(arg.toInt()) { readCBORItem(bb) to readCBORItem(bb) })
            else -> throw IllegalArgumentException("Unsupported CBOR major type $major")
        }
    }
}
