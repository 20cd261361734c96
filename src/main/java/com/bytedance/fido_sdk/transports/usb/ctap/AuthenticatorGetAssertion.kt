/*
 * Builds the CTAP2 getAssertion request and reads its CBOR reply. encode writes the command code,
 * then a CBOR map keyed by the integers 1 to 7, leaving out optional entries that are absent. The
 * static decode turns the integer-keyed response map into a Response. Response turns its raw
 * authData into AuthenticatorData only when asked, and GetNext is the follow-up command, sent with
 * no CBOR body.
 */
package com.bytedance.fido_sdk.transports.usb.ctap

import com.bytedance.cbor.CBORArray
import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBOREncoder
import com.bytedance.cbor.CBORFalse
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.CBORString
import com.bytedance.cbor.CBORTrue
import com.bytedance.cbor.unwrapNumberMap
import com.bytedance.cbor.unwrapTF
import com.bytedance.fido_sdk.base.buildByteArray
import com.bytedance.fido_sdk.base.data.AuthenticatorData
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity
import com.bytedance.fido_sdk.transports.common.toCBORItem
import com.bytedance.fido_sdk.transports.common.toPublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.transports.common.toPublicKeyCredentialUserEntity
import java.nio.ByteBuffer

class AuthenticatorGetAssertion(
    val rpId: String,
    val clientDataHash: ByteArray,
    val allowedList: List<PublicKeyCredentialDescriptor>,
    val extensions: CBORKv? = null,
    val options: Options? = null,
    val pinUvAuthParam: ByteArray? = null,
    val pinUvAuthProtocol: Int? = null
) : Command() {

    override val code: Int = 0x2

    /**
     * When options is null, key 5 is still sent, as an empty map; otherwise that map holds the
     * "up" flag as a CBOR boolean.
     */
    class Options(
        val up: Boolean,
        val uv: Boolean
    )

    override fun encode(): ByteArray = buildByteArray {
        write(code)
        /**
         * Entries 1, 2 and 5 are always written. listOfNotNull drops every optional pair that
         * evaluated to null, so an absent field produces no key at all rather than a CBOR null.
         */
        write(
            CBOREncoder.encode(
                CBORKv(
                    listOfNotNull(
                        (CBORNum(0x01) to CBORString(rpId)),
                        (CBORNum(0x02) to CBORByteArray(clientDataHash)),
                        allowedList
                            .takeIf { it.isNotEmpty() }
                            ?.let {
                                // An empty allowedList leaves key 3 out entirely instead of
                                // sending an empty array.
                                CBORNum(0x03) to CBORArray(it.map { descriptor -> descriptor.toCBORItem() })
                            },
                        extensions?.let { CBORNum(0x04) to it },
                        (CBORNum(0x05) to CBORKv(
                            options?.let { options ->
                                listOf(
                                    CBORString("up") to if (options.up) CBORTrue else CBORFalse
                                )
                            } ?: listOf()
                        )),
                        pinUvAuthParam?.let { CBORNum(0x06) to CBORByteArray(it) },
                        pinUvAuthProtocol?.let { CBORNum(0x07) to CBORNum(it) }
                    )
                )
            )
        )
    }

    companion object {
        fun decode(kv: CBORKv): Response {
            val fields: Map<Long, CBORItem> = kv.unwrapNumberMap().first
            // Keys 2 and 3 are required: the unsafe casts throw when either is missing or is not a
            // byte string. Key 5 uses a safe cast, so a missing or non-number value becomes null.
            return Response(
                fields[0x01L]?.toPublicKeyCredentialDescriptor(),
                (fields[0x02L] as CBORByteArray).value,
                (fields[0x03L] as CBORByteArray).value,
                fields[0x04L]?.toPublicKeyCredentialUserEntity(),
                (fields[0x05L] as? CBORNum)?.value?.toInt(),
                fields[0x06L]?.unwrapTF()
            )
        }
    }

    class Response(
        val credential: PublicKeyCredentialDescriptor?,
        val authData: ByteArray,
        val signature: ByteArray,
        val user: PublicKeyCredentialUserEntity?,
        val numberOfCredentials: Int?,
        val userSelected: Boolean?,
    ) {
        /**
         * Each read parses authData again from a fresh ByteBuffer, so callers that need it
         * repeatedly should keep the result.
         */
        val authenticatorData: AuthenticatorData
            get() = AuthenticatorData.fromBytes(ByteBuffer.wrap(authData))
    }

    object GetNext : Command() {
        override val code: Int = 0x8

        /**
         * The request is just the code, 0x8, narrowed to a single byte.
         */
        override fun encode(): ByteArray = byteArrayOf(code.toByte())
    }
}
