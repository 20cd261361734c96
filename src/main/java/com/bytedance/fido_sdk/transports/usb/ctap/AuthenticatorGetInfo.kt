/*
 * Builds the CTAP authenticatorGetInfo request and turns the authenticator's CBOR reply into an
 * AuthenticatorInfo value. encode gives the single command byte. The reply is a CBOR map keyed by
 * integers, which decode reads into one field per key and whose key 4 it passes to Options.decode.
 * Required entries are cast strictly and throw when missing or mistyped, while optional ones use
 * safe casts and become null.
 */
package com.bytedance.fido_sdk.transports.usb.ctap

import com.bytedance.cbor.CBORArray
import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.CBORString
import com.bytedance.cbor.str
import com.bytedance.cbor.unwrapNumberMap
import com.bytedance.cbor.unwrapStringMap
import com.bytedance.cbor.unwrapTF
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters

object AuthenticatorGetInfo : Command() {
    /**
     * Command byte 0x04, which encode sends with no parameters.
     */
    override val code: Int
        get() = 0x4

    /**
     * Fields follow reply keys 1 to 14 in order; aaguidB64 holds key 3's raw bytes as Base64.
     */
    data class AuthenticatorInfo(
        val versions: List<String>,
        val extensions: List<String>?,
        val aaguidB64: String,
        val options: Options?,
        val maxMsgSize: Int?,
        val pinUvAuthProtocols: List<Int>?,
        val maxCredentialCountInList: Int?,
        val maxCredentialIdLength: Int?,
        val transports: List<String>?,
        val algorithms: List<PublicKeyCredentialParameters>?,
        val maxSerializedLargeBlobArray: Int?,
        val forcePINChange: Boolean?,
        val minPINLength: Int?,
        val firmwareVersion: Int?
    ) {
        data class Options(
            val plat: Boolean,
            val rk: Boolean,
            val clientPin: Boolean?,
            val up: Boolean,
            val uv: Boolean?,
            val pinUvAuthToken: Boolean?,
            val bioEnroll: Boolean?,
            val credMgmt: Boolean?,
            val credentialMgmtPreview: Boolean?
        ) {
            companion object {
                fun decode(item: CBORItem): Options {
                    // Only the string-keyed entries are read; an item that is not a map throws
                    // ClassCastException.
                    val m = (item as CBORKv).unwrapStringMap().first
                    // plat, rk and up must be present, because !! throws NullPointerException when
                    // a key is absent; the other flags stay null when absent.
                    return Options(
                        plat = m["plat"]?.unwrapTF()!!,
                        rk = m["rk"]?.unwrapTF()!!,
                        clientPin = m["clientPin"]?.unwrapTF(),
                        up = m["up"]?.unwrapTF()!!,
                        uv = m["uv"]?.unwrapTF(),
                        pinUvAuthToken = m["pinUvAuthToken"]?.unwrapTF(),
                        bioEnroll = m["bioEnroll"]?.unwrapTF(),
                        credMgmt = m["credMgmt"]?.unwrapTF(),
                        credentialMgmtPreview = m["credentialMgmtPreview"]?.unwrapTF()
                    )
                }
            }
        }
    }

    override fun encode(): ByteArray =
        byteArrayOf(code.toByte())

    fun decode(item: CBORItem): AuthenticatorInfo {
        // Logs the whole reply before parsing, so a decode that fails still leaves its input in
        // the log.
        FidoLogger.logger.i("AuthenticatorGetInfo", "Info:${item.str}")
        // Keys are integers; a reply that is not a map throws here.
        val m = (item as CBORKv).unwrapNumberMap().first
        // Keys 1 and 3 are required, and a missing or mistyped value throws. For the other keys,
        // absence or a wrong type gives null, though list elements are still cast strictly.
        return AuthenticatorInfo(
            versions = (m[1] as CBORArray).value.map { it -> (it as CBORString).value },
            extensions = (m[2] as? CBORArray)?.value?.map { it -> (it as CBORString).value },
            aaguidB64 = ByteArrayUtil.encodeBase64((m[3] as CBORByteArray).value),
            options = m[4]?.let { AuthenticatorInfo.Options.decode(it) },
            maxMsgSize = (m[5] as? CBORNum)?.value?.toInt(),
            pinUvAuthProtocols = (m[6] as? CBORArray)?.value?.map { it -> (it as CBORNum).value.toInt() },
            maxCredentialCountInList = (m[7] as? CBORNum)?.value?.toInt(),
            maxCredentialIdLength = (m[8] as? CBORNum)?.value?.toInt(),
            transports = (m[9] as? CBORArray)?.value?.map { it -> (it as CBORString).value },
            algorithms = (m[10] as? CBORArray)?.value?.map { PublicKeyCredentialParameters.fromCBOR(it) },
            maxSerializedLargeBlobArray = (m[11] as? CBORNum)?.value?.toInt(),
            forcePINChange = m[12]?.unwrapTF(),
            minPINLength = (m[13] as? CBORNum)?.value?.toInt(),
            firmwareVersion = (m[14] as? CBORNum)?.value?.toInt()
        )
    }
}
