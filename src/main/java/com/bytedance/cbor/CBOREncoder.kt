/*
 * Serializes a CBORItem tree into a byte array. encode opens one in-memory stream, write recurses
 * through arrays and maps, and head emits each item's initial byte and any argument bytes before
 * the payload. Strings are measured in UTF-8 bytes, not characters, so the length in the head
 * matches the bytes that follow.
 */
package com.bytedance.cbor

import java.io.ByteArrayOutputStream

/**
 * Writes items in definite-length form with the shortest argument encoding; map entries keep the
 * order they are given in.
 */
object CBOREncoder {
    fun encode(item: CBORItem): ByteArray {
        val out = ByteArrayOutputStream()
        write(out, item)
        return out.toByteArray()
    }

    private fun write(out: ByteArrayOutputStream, item: CBORItem) {
        when (item) {
            is CBORNum -> if (item.value >= 0) {
                head(out, 0, item.value)
            } else {
                // This mirrors the decoder: -500 is written under major type 1 with argument 499,
                // which gives 0x39 0x01 0xf3.
                head(out, 1, -1 - item.value)
            }
            is CBORByteArray -> {
                head(out, 2, item.value.size.toLong())
                out.write(item.value)
            }
            is CBORString -> {
                val bytes = item.value.toByteArray(Charsets.UTF_8)
                head(out, 3, bytes.size.toLong())
                out.write(bytes)
            }
            is CBORArray -> {
                head(out, 4, item.value.size.toLong())
                item.value.forEach { write(out, it) }
            }
            is CBORKv -> {
                head(out, 5, item.value.size.toLong())
                item.value.forEach {
                    write(out, it.first)
                    write(out, it.second)
                }
            }
            CBORFalse -> out.write(0xf4)
            CBORTrue -> out.write(0xf5)
        }
    }

    /**
     * The major type fills the top three bits. The low five bits hold the argument when it is
     * below 24; otherwise they hold 24 to 27, saying that 1, 2, 4 or 8 big-endian argument bytes
     * follow. For example, 24 becomes 0x18 0x18, while 23 stays the single byte 0x17.
     */
    private fun head(out: ByteArrayOutputStream, major: Int, arg: Long) {
        val mt = major shl 5
        when {
            arg < 24 -> out.write(mt or arg.toInt())
            arg <= 0xff -> {
                out.write(mt or 24)
                out.write(arg.toInt())
            }
            arg <= 0xffff -> {
                out.write(mt or 25)
                for (i in 1 downTo 0) out.write((arg ushr (8 * i)).toInt() and 0xff)
            }
            arg <= 0xffffffffL -> {
                out.write(mt or 26)
                for (i in 3 downTo 0) out.write((arg ushr (8 * i)).toInt() and 0xff)
            }
            else -> {
                out.write(mt or 27)
                for (i in 7 downTo 0) out.write((arg ushr (8 * i)).toInt() and 0xff)
            }
        }
    }
}
