/*
 * Builds the request bytes for the authenticator make-credential command (code 0x01) and wraps the
 * authenticator's reply. encode() writes the command byte, then one CBOR map keyed by small
 * integers, leaving out any optional entry that is absent. Response keeps the raw reply and reads
 * each field lazily, casting only when a field is first used. decode() only wraps the item, so a
 * malformed reply is found on field access, not at decode time.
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
import com.bytedance.cbor.str
import com.bytedance.cbor.unwrapNumberMap
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.base.buildByteArray
import com.bytedance.fido_sdk.base.data.AuthenticatorData
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialRpEntity
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity
import com.bytedance.fido_sdk.transports.common.toCBORItem
import java.nio.ByteBuffer

//0x01
class AuthenticatorMakeCredential(
    val clientDataHash: ByteArray,
    val rp: PublicKeyCredentialRpEntity,
    val user: PublicKeyCredentialUserEntity,
    val pubKeyCredParams: List<PublicKeyCredentialParameters>,
    val excludeList: List<PublicKeyCredentialDescriptor>? = null,
    val extensions: CBORKv? = null,    //0x06
    val options: Options = Options(true),    //0x07
    val pinUvAuthParam: ByteArray? = null,    //0x08
    val pinUvAuthProtocol: Int = 0x01,    //0x09
) : Command() {
    /**
     * rk is always encoded; up and uv are encoded only when non-null.
     */
    class Options(
        val rk: Boolean,    //可发现凭证
        val up: Boolean? = null,    //用户存在
        val uv: Boolean? = null,    //用户验证
    )

    override val code: Int = 0x01

    override fun encode(): ByteArray {
        return buildByteArray {
            // The command byte must come before the CBOR map, because the map follows it in the
            // same buffer.
            write(code)
            // Entries are built with listOfNotNull, so a null entry leaves its key out of the map
            // entirely.
            val map = CBORKv(listOfNotNull(
                CBORNum(0x01L) to CBORByteArray(clientDataHash),    //必选
                CBORNum(0x02L) to rp.toCBORItem(),    //必选
                CBORNum(0x03L) to user.toCBORItem(),    //必选
                CBORNum(0x04L) to CBORArray(pubKeyCredParams.map { it.toCBORItem() }),    //必选

                excludeList
                    ?.let { if (it.isNotEmpty()) it else null }
                    ?.let {
                        // An empty excludeList is treated like null, so key 5 is left out rather
                        // than sent as an empty array.
                        CBORNum(0x05L) to CBORArray(it.map { it.toCBORItem() })    //可选
                    },
                extensions?.let {
                    CBORNum(0x06L) to it
                },    //可选
                CBORNum(0x07L) to CBORKv(listOfNotNull(
                    CBORString("rk") to (if (options.rk) CBORTrue else CBORFalse),
                    options.up?.let {
                        // Only a non-null up is written, so null and false give different
                        // requests.
                        CBORString("up") to (if (it) CBORTrue else CBORFalse)
                    },
                    options.uv?.let {
                        CBORString("uv") to (if (it) CBORTrue else CBORFalse)
                    },
                )),    //可选
                pinUvAuthParam?.let {
                    // Keys 8 and 9 both depend on pinUvAuthParam.
                    CBORNum(0x08L) to CBORByteArray(it)
                },    //可选
                pinUvAuthParam?.let {
                    // pinUvAuthProtocol is sent only alongside a param, so a null param with
                    // protocol 2 omits both keys 8 and 9.
                    CBORNum(0x09L) to CBORNum(pinUvAuthProtocol)
                },    //可选
            ))

            FidoLogger.logger.d("MK") { map.str }
            write(CBOREncoder.encode(map))
        }
    }

    class Response(val raw: CBORItem) {
        private val intMap by lazy {
            // Casts the reply to a map and keeps the first component of unwrapNumberMap's result.
            // A reply that is not a CBORKv throws on first access to any field.
            raw.let { it as CBORKv }.unwrapNumberMap().first
        }

        //0x01    证明格式
        val fmt by lazy {
            (intMap[1.toLong()] as CBORString).value
        }

        //0x02    认证器数据
        val authData by lazy {
            (intMap[2.toLong()] as CBORByteArray).value
        }

        //0x03    证明声明
        val attStmt by lazy {
            // The attestation statement is returned as a raw map without further parsing.
            intMap[3.toLong()] as CBORKv
        }

        val authenticatorData by lazy {
            // Parsing forces authData first, so a missing or wrongly typed key 2 fails here too.
            authData.let { AuthenticatorData.fromBytes(ByteBuffer.wrap(it)) }
        }
    }

    companion object {
        fun decode(cborKv: CBORItem): Response {
            // The item is not checked here.
            return Response(cborKv)
        }
    }
}
