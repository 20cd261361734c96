/*
 * Holds an elliptic-curve public key as COSE fields and converts it to and from a CBOR map keyed
 * by the COSE integer labels. toCbor builds the map and encodeToBytes serialises it. fromCBOR
 * reads the same labels back and always leaves the original PublicKey null.
 */
package com.bytedance.fido_sdk.transports.common

import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBOREncoder
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.unwrapNumberMap

import java.math.BigInteger
import java.security.PublicKey

/**
 * https://www.iana.org/assignments/cose/cose.xhtml#key-common-parameters
 * 1        kty         Key Type 2=EC2, 3=RSA
 * 3        alg         Algorithm See "ECDSA=-7", "ES384=-35","ES512=-36","RS256=-257"...
 * -1       crv         Curve 1=P-256, 2=P-384, 3=P-521
 * -2       x           x-coodinate
 * -3       y           y-coodinate
 */
class COSEKeyEC2(
    val alg: Int,
    val crv: Int,
    val x: ByteArray,
    val y: ByteArray,
    private val originalPublicKey: PublicKey? = null,
) : COSEKey {
    override fun getOriginalPublicKey(): PublicKey? = originalPublicKey

    override fun encodeToBytes() = CBOREncoder.encode(toCbor())

    /**
     * The map always carries kty 2, so the kty check in fromCBOR accepts whatever this writes. alg
     * and crv are widened to Long for CBORNum.
     */
    fun toCbor(): CBORKv = CBORKv(
        Pair(CBORNum(1), CBORNum(2L)), /* kty EC2 */
        Pair(CBORNum(3), CBORNum(alg.toLong())),
        Pair(CBORNum(-1), CBORNum(crv.toLong())),
        Pair(CBORNum(-2), CBORByteArray(x)),
        Pair(CBORNum(-3), CBORByteArray(y)),
    )

    companion object {
        fun fromCBOR(item: CBORItem): COSEKeyEC2 {
            val cborKv = item as CBORKv
            // Labels are looked up as Long keys, so an entry that is missing or of another CBOR
            // type makes the cast below throw instead of giving a default.
            val m = cborKv.unwrapNumberMap().first

            val kty = (m[1L] as CBORNum).value.toInt()
            // Kotlin's assert only fires when JVM assertions are enabled.
            assert(kty == 2)
            val alg = (m[3L] as CBORNum).value.toInt()

            val crv = (m[-1L] as CBORNum).value.toInt()
            val x = (m[-2L] as CBORByteArray).value
            val y = (m[-3L] as CBORByteArray).value
            return COSEKeyEC2(alg, crv, x, y, null)
        }
    }

    /**
     * BigInteger reads x and y as signed big-endian numbers. A coordinate whose first byte is 0x80
     * or above prints with a minus sign, and leading zero bytes are dropped; for example, bytes
     * 0x00 0x1f print as 1f.
     */
    override fun toString(): String {
        return "{\"alg\":${alg},\"crv\":${crv},\"x\":\"${BigInteger(x).toString(16)}\",\"y\":\"${
            BigInteger(y).toString(16)
        }\"}"
    }
}
