/*
 * Builds and parses the authenticator credential-management preview command, which is sent with
 * command byte 0x41. encode writes that byte and then one CBOR map: key 1 holds the chosen
 * SubCommand's code, and the other entries come from that subcommand's paramList. Each subcommand
 * pairs its request parameters with a decode that turns the numeric-keyed CBOR response into RP,
 * MetaData or Credential values. Enumeration runs in two steps: a Begin call returns the first
 * entry plus a total count, and the matching GetNext object returns one more entry per call.
 */
package com.bytedance.fido_sdk.transports.usb.ctap

import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBOREncoder
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.CBORString
import com.bytedance.cbor.unwrapNumberMap
import com.bytedance.cbor.unwrapStringMap
import com.bytedance.fido_sdk.base.buildByteArray
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity
import com.bytedance.fido_sdk.transports.common.COSEKeyEC2
import com.bytedance.fido_sdk.transports.common.toCBORItem
import com.bytedance.fido_sdk.transports.common.toPublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.transports.common.toPublicKeyCredentialUserEntity

// TODO: 整理
class AuthenticatorCredentialManagementPreview(val subCommand: SubCommand) : Command() {

    override val code = 0x41

    /**
     * The output is the single command byte followed by the encoded map. The subcommand code
     * always comes first under key 1, and the spread puts the paramList entries directly into the
     * same map rather than nesting them. For example, GetCredMetadata yields a map with keys 1, 3
     * and 4.
     */
    override fun encode(): ByteArray {
        return buildByteArray {
            write(code)
            write(
                CBOREncoder.encode(
                    CBORKv(
                        listOf(
                            CBORNum(1L) to CBORNum(subCommand.code), // subCommand
                            *subCommand.paramList().toTypedArray()
                        )
                    )
                )
            )
        }
    }

    class GetCredMetadata(
        val pinUvAuthProtocol: Int,
        val pinUvAuthParam: ByteArray
    ) : SubCommand(0x1) {

        /**
         * The protocol goes under key 3 and the auth param under key 4. EnumerateRPsBegin,
         * EnumerateCredentialsBegin and DeleteCredential use the same keys.
         */
        override fun paramList(): List<Pair<CBORNum, CBORItem>> {
            return listOf(
                CBORNum(3L) to CBORNum(pinUvAuthProtocol),
                CBORNum(4L) to CBORByteArray(pinUvAuthParam),
            )
        }

        companion object {
            /**
             * Key 1 is read as the count of existing resident credentials and key 2 as the
             * remaining capacity. A missing or differently typed value fails the cast with an
             * exception instead of giving a default.
             */
            fun decode(item: CBORItem): MetaData {
                @Suppress("UNCHECKED_CAST")
                val respMap = (item as CBORKv).unwrapNumberMap().first
                val existing = respMap[1L] as CBORNum
                val remain = respMap[2L] as CBORNum
                return MetaData(existing.value.toInt(), remain.value.toInt())
            }
        }
    }

    class EnumerateRPsBegin(
        val pinUvAuthProtocol: Int,
        val pinUvAuthParam: ByteArray
    ) : SubCommand(0x2) {

        override fun paramList(): List<Pair<CBORNum, CBORItem>> {
            return listOf(
                CBORNum(3L) to CBORNum(pinUvAuthProtocol),
                CBORNum(4L) to CBORByteArray(pinUvAuthParam)
            )
        }

        companion object {
            fun decode(item: CBORItem): Pair<RP, Int> {
                @Suppress("UNCHECKED_CAST")
                val respMap = (item as CBORKv).unwrapNumberMap().first
                // The id comes from the string-keyed map under key 3, but the hash is taken from
                // key 4 of the outer response, not from that inner map.
                val rpMap = (respMap[3L] as CBORKv).unwrapStringMap().first
                val rp = RP(
                    (rpMap.get("id") as CBORString).value,
                    (respMap[4L] as CBORByteArray).value
                )
                // Key 5 carries the total RP count. Only Begin reads it, so GetNext responses may
                // leave it out.
                val totalRP = (respMap[5L] as CBORNum).value.toInt()
                return rp to totalRP
            }
        }
    }

    object EnumerateRPsGetNext : SubCommand(0x3) {

        /**
         * With no parameters, the request map holds only key 1 with the value 0x3.
         */
        override fun paramList(): List<Pair<CBORNum, CBORItem>> {
            return emptyList()
        }

        fun decode(item: CBORItem): RP {
            @Suppress("UNCHECKED_CAST")
            val respMap = (item as CBORKv).unwrapNumberMap().first
            val rpMap = (respMap[3L] as CBORKv).unwrapStringMap().first
            val rp = RP(
                (rpMap.get("id") as CBORString).value,
                (respMap[4L] as CBORByteArray).value
            )
            return rp
        }
    }

    class EnumerateCredentialsBegin(
        val pinUvAuthProtocol: Int,
        val pinUvAuthParam: ByteArray,
        val rpIdHash: ByteArray
    ) : SubCommand(0x4) {

        override fun paramList(): List<Pair<CBORNum, CBORItem>> {
            return listOf(
                CBORNum(2L) to CBORKv(listOf(CBORNum(1L) to CBORByteArray(rpIdHash))),
                CBORNum(3L) to CBORNum(pinUvAuthProtocol),
                CBORNum(4L) to CBORByteArray(pinUvAuthParam)
            )
        }

        companion object {
            fun decode(item: CBORItem): Pair<Credential, Int> {
                @Suppress("UNCHECKED_CAST")
                val respMap = (item as CBORKv).unwrapNumberMap().first
                // Keys 6, 7 and 8 are required, since !! throws if any is absent. Key 8 is parsed
                // only as an EC2 COSE key.
                val user = respMap[6L]!!.toPublicKeyCredentialUserEntity()
                val credentialDescriptor = respMap[7L]!!.toPublicKeyCredentialDescriptor()
                val publicKey = COSEKeyEC2.fromCBOR(respMap[8L]!!)
                // Key 10 is read before key 9. The order has no effect, because both are plain map
                // lookups.
                val protect = (respMap[10L] as CBORNum).value.toInt()
                val totalCredential = (respMap[9L] as CBORNum).value.toInt()
                return Credential(
                    user = user,
                    credentialId = credentialDescriptor,
                    publicKey = publicKey,
                    credProtect = protect
                ) to totalCredential
            }
        }
    }

    object EnumerateCredentialsGetNext : SubCommand(0x5) {
        override fun paramList(): List<Pair<CBORNum, CBORItem>> {
            return emptyList()
        }

        fun decode(item: CBORItem): Credential {
            @Suppress("UNCHECKED_CAST")
            val respMap = (item as CBORKv).unwrapNumberMap().first
            val user = respMap[6L]!!.toPublicKeyCredentialUserEntity()
            val credentialDescriptor = respMap[7L]!!.toPublicKeyCredentialDescriptor()
            val publicKey = COSEKeyEC2.fromCBOR(respMap[8L]!!)
            // This uses the same layout as EnumerateCredentialsBegin.decode but without key 9, so
            // no total count is returned here.
            val protect = (respMap[10L] as CBORNum).value.toInt()
            return Credential(
                user = user,
                credentialId = credentialDescriptor,
                publicKey = publicKey,
                credProtect = protect
            )
        }
    }

    class DeleteCredential(
        val pinUvAuthProtocol: Int,
        val pinUvAuthParam: ByteArray,
        val credentialId: PublicKeyCredentialDescriptor
    ) : SubCommand(0x6) {

        override fun paramList(): List<Pair<CBORNum, CBORItem>> {
            return listOf(
                CBORNum(2L) to CBORKv(listOf(CBORNum(2L) to credentialId.toCBORItem())),
                CBORNum(3L) to CBORNum(pinUvAuthProtocol),
                CBORNum(4L) to CBORByteArray(pinUvAuthParam)
            )
        }
    }

    class RP(
        val id: String,
        val rpIDHash: ByteArray
    )

    /**
     * Filled by GetCredMetadata.decode from response keys 1 and 2.
     */
    class MetaData(
        val existingResidentCredentialsCount: Int,
        val maxPossibleRemainingResidentCredentialsCount: Int
    )

    /**
     * credProtect holds the raw integer from response key 10, narrowed to Int.
     */
    class Credential(
        val user: PublicKeyCredentialUserEntity,
        val credentialId: PublicKeyCredentialDescriptor,
        val publicKey: COSEKeyEC2,
        val credProtect: Int
    )
}
