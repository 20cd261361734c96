/*
 * Models WebAuthn authenticator data and converts it to and from its binary layout. toBytes writes
 * the RP ID hash, a flags byte and a big-endian sign count, then appends the optional attested
 * credential data and CBOR extensions. fromBytes reads the same fields back in the same order from
 * a ByteBuffer. The nested flags class packs and unpacks the flags byte, and toBytes derives two
 * of its bits from which optional parts are present, so the flags always agree with the payload.
 */
package com.bytedance.fido_sdk.base.data

import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBORDecoder
import com.bytedance.cbor.CBOREncoder
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.unwrapNumberMap
import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.data.create.AttestedCredentialData
import com.bytedance.fido_sdk.transports.common.COSEKeyEC2
import java.nio.ByteBuffer

class AuthenticatorData(
    val rpIdHash: ByteArray,
    val userPresent: Boolean,
    val userVerified: Boolean,
    val signCount: UInt,
    val attestedCredentialData: AttestedCredentialData?,
    val extensions: CBORKv? = null,
) {
    class AuthenticatorDataFlags(
        val userPresent: Boolean,
        val userVerified: Boolean,
        val hasAttestedCredentialData: Boolean,
        val hasExtension: Boolean
    ) {
        /**
         * ORs together the mask of each true flag; for example, with userPresent and userVerified
         * true and the rest false, the result is 0b0000_0101, which is 5.
         */
        fun toByte(): Byte {
            return (if (userPresent) upMask else 0u)
                .or(if (userVerified) uvMask else 0u)
                .or(if (hasAttestedCredentialData) atMask else 0u)
                .or(if (hasExtension) edMask else 0u)
                .toByte()
        }

        companion object {
            /**
             * userPresent uses bit 0, userVerified bit 2, attested credential data bit 6 and
             * extensions bit 7.
             */
            val upMask = 0b0000_0001u
            val uvMask = 0b0000_0100u
            val atMask = 0b0100_0000u
            val edMask = 0b1000_0000u

            /**
             * Each flag is true only when its own bit is set, and any other bits in the byte are
             * ignored.
             */
            fun parse(flags: UInt): AuthenticatorDataFlags =
                AuthenticatorDataFlags(
                    userPresent = (flags and upMask) == upMask,
                    userVerified = (flags and uvMask) == uvMask,
                    hasAttestedCredentialData = (flags and atMask) == atMask,
                    hasExtension = (flags and edMask) == edMask
                )
        }
    }

    fun toBytes(): ByteArray {
        // The two presence bits are computed from the nullable fields rather than stored, so a
        // non-null field always sets its bit.
        val flagsByte = AuthenticatorDataFlags(
            userPresent,
            userVerified,
            attestedCredentialData != null,
            extensions != null
        ).toByte()
        // The sign count is written big-endian by masking and shifting out each byte of its Int
        // form; for example, 258u gives the bytes 00 00 01 02.
        val signCountIntData = signCount.toInt()
        val res = ByteArrayUtil.merge(
            rpIdHash,
            byteArrayOf(
                flagsByte,
                (signCountIntData and -0x1000000 ushr 0x18).toByte(),
                (signCountIntData and 0xFF0000 ushr 0x10).toByte(),
                (signCountIntData and 0xFF00 ushr 0x8).toByte(),
                (signCountIntData and 0xFF).toByte()
            )
        )
        // Optional parts are appended only when present, with attested credential data before
        // extensions, which is the order fromBytes reads them.
        val attestDataBytes = attestedCredentialData?.toBytes()
        val edBytes = extensions?.let { CBOREncoder.encode(it) }
        val merge = if (attestDataBytes != null) {
            ByteArrayUtil.merge(res, attestDataBytes)
        } else {
            res
        }
        return if (edBytes != null) {
            ByteArrayUtil.merge(merge, edBytes)
        } else {
            merge
        }
    }

    override fun toString(): String {
        return "rpIdHash:${ByteArrayUtil.encodeBase64(rpIdHash)},up:$userPresent,uv:$userVerified,sc:$signCount"
    }

    companion object {
        /**
         * Reads from bb's current position and advances it past every field it consumes.
         */
        fun fromBytes(bb: ByteBuffer): AuthenticatorData {
            val rpIdHash = ByteArray(32).also { bb.get(it) }
            val flags = AuthenticatorDataFlags.parse(bb.get().toUInt())
            // getInt uses the buffer's byte order, which must be big-endian to match what toBytes
            // writes.
            val signCount = bb.getInt().toUInt()
            val attestedCredentialData = if (flags.hasAttestedCredentialData) {
                val aaguid = ByteArray(16).also { bb.get(it) }
                // The credential ID is preceded by a two-byte length read as a short.
                val len = bb.short.toInt()
                val credentialId = ByteArray(len).also { bb.get(it) }
                // The public key is a COSE map with integer keys: 1 is the key type, 3 the
                // algorithm, -1 the curve, -2 x and -3 y.
                val kv = CBORDecoder.readCBORItem(bb) as CBORKv
                val map = kv.unwrapNumberMap().first
                val kty = (map[1L] as CBORNum).value
                // Only key type 2 (EC2) is accepted, and any other value throws AssertionError.
                if (kty != 2L) throw AssertionError("Assertion failed")
                val alg = (map[3L] as CBORNum).value
                val crv = (map[-1L] as CBORNum).value
                val pubkey = COSEKeyEC2(
                    alg = alg.toInt(),
                    crv = crv.toInt(),
                    x = (map[-2L] as CBORByteArray).value,
                    y = (map[-3L] as CBORByteArray).value
                )
                AttestedCredentialData(aaguid, credentialId, pubkey)
            } else null
            // When its flag is set, the extensions map is the last item read.
            val extension = if (flags.hasExtension) {
                CBORDecoder.readCBORItem(bb) as CBORKv
            } else null
            return AuthenticatorData(
                rpIdHash,
                flags.userPresent,
                flags.userVerified,
                signCount,
                attestedCredentialData,
                extension
            )
        }
    }
}
