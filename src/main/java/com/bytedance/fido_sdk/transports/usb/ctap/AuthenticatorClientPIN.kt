/*
 * Builds the CTAP authenticatorClientPIN request and decodes some of its replies. Each subcommand,
 * an object or a class, supplies its own numbered CBOR parameters through paramList. encode writes
 * the command byte, then a CBOR map that starts with key 1 (the protocol version) and key 2 (the
 * subcommand's code), followed by that subcommand's entries. The decodeResponse functions each
 * read one numbered key from the authenticator's reply map.
 */
package com.bytedance.fido_sdk.transports.usb.ctap

import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBOREncoder
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.CBORString
import com.bytedance.cbor.str
import com.bytedance.cbor.unwrapNumberMap
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.base.buildByteArray
import com.bytedance.fido_sdk.transports.common.COSEKeyEC2

class AuthenticatorClientPIN(
    val pinUvAuthProtocolVersion: Int,
    val subCommand: SubCommand
) : Command() {

    /**
     * Written as the single byte in front of the encoded CBOR map in every request.
     */
    override val code = 6

    object GetPINRetries : SubCommand(0x01) {
        override fun paramList() = emptyList<Pair<CBORNum, CBORItem>>()

        fun decodeResponse(resp: CBORItem): Long? {
            val map = resp as CBORKv
            // Reads key 3 of the reply and yields null when that key is absent. A reply that is
            // not a CBORKv fails the cast and throws instead.
            return (map.unwrapNumberMap()
                .first[3] as CBORNum?)?.value
        }
    }

    object GetUvRetries : SubCommand(0x07) {
        override fun paramList() = emptyList<Pair<CBORNum, CBORItem>>()

        fun decodeResponse(resp: CBORItem): Long? {
            val map = resp as CBORKv
            // Same pattern as GetPINRetries, but the count is read from key 5.
            return (map.unwrapNumberMap()
                .first[5] as CBORNum?)?.value
        }
    }

    object GetKeyAgreement : SubCommand(0x02) {
        override fun paramList() = emptyList<Pair<CBORNum, CBORItem>>()

        fun decodeResponse(resp: CBORItem): COSEKeyEC2 {
            val map = resp as CBORKv
            // Key 1 must be present, because a missing key throws at the non-null assertion rather
            // than returning null.
            val coseKeyItem = map.unwrapNumberMap()
                .first[1]!!
            return COSEKeyEC2.fromCBOR(coseKeyItem)
        }
    }

    class NewPin(
        val keyAgreement: COSEKeyEC2,
        val pinUvAuthParam: ByteArray,
        val newPinEnc: ByteArray,
    ) :
        SubCommand(0x03) {
        override fun paramList() : List<Pair<CBORNum, CBORItem>> {
            // The keys here, and in ChangePin and GetPinToken, share one numbering: 3 is the key
            // agreement, 4 is pinUvAuthParam, 5 is newPinEnc and 6 is pinHashEnc.
            return listOf(
                CBORNum(3L) to keyAgreement.toCbor(),
                CBORNum(4L) to CBORByteArray(pinUvAuthParam),
                CBORNum(5L) to CBORByteArray(newPinEnc),
            )
        }
    }

    class ChangePin(
        val keyAgreement: COSEKeyEC2,
        val pinUvAuthParam: ByteArray,
        val pinHashEnc: ByteArray,
        val newPinEnc: ByteArray) :
        SubCommand(0x04) {
        override fun paramList() :  List<Pair<CBORNum, CBORItem>> {
            return listOf(
                CBORNum(3L) to keyAgreement.toCbor(),
                CBORNum(4L) to CBORByteArray(pinUvAuthParam),
                CBORNum(5L) to CBORByteArray(newPinEnc),
                CBORNum(6L) to CBORByteArray(pinHashEnc),
            )
        }
    }

    class GetPinToken(val keyAgreement: COSEKeyEC2, val pinHashEnc: ByteArray) :
        SubCommand(0x05) {
        override fun paramList() : List<Pair<CBORNum, CBORItem>> {
            return listOf(
                CBORNum(3L) to keyAgreement.toCbor(),
                CBORNum(6L) to CBORByteArray(pinHashEnc)
            )
        }
    }

    class GetPinUvAuthTokenUsingUvWithPermissions(
        val keyAgreement: COSEKeyEC2,
        val permissions: Int,
        val rpId: String? = null) : SubCommand(code = 0x06) {
        override fun paramList(): List<Pair<CBORNum, CBORItem>> {
            // The rpId entry is only sent when an rpId is given
            return arrayOf(
                CBORNum(3L) to keyAgreement.toCbor(),
                CBORNum(9L) to CBORNum(permissions),
                if (rpId != null) {
                    CBORNum(10L) to CBORString(rpId)
                } else null
            ).filterNotNull()
        }

        companion object {
            /**
             * These are distinct bits, so they can be OR-ed into permissions. For example, MC or
             * GA gives 0x03.
             */
            const val MC = 0x01
            const val GA = 0x02
            const val CM = 0x04
        }
    }

    override fun encode() = buildByteArray {
        write(code)
        // Example: GetPINRetries with protocol 1 encodes the map {1: 1, 2: 1} with nothing after
        // it. GetPinToken adds keys 3 and 6 after those two.
        val params = listOf(
            CBORNum(1L) to CBORNum(pinUvAuthProtocolVersion),
            CBORNum(2L) to CBORNum(subCommand.code)
        ) + subCommand.paramList()
        val map = CBORKv(params)
        FidoLogger.logger.d("AuthenticatorClientPIN") { map.str }
        write(CBOREncoder.encode(map))
    }
}
