/*
 * Holds a stored credential record and converts it to and from a Gson-serializable Pojo in which
 * byte arrays are Base64 strings. toPojo encodes id and userHandle, and Pojo.toPCS decodes them
 * back. The remaining fields are copied across unchanged in both directions.
 */
package com.bytedance.fido_sdk.transports.android

import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.google.gson.annotations.SerializedName

class PublicKeyCredentialSource(
    var signCount: UInt,
    val id: ByteArray,
    val rpId: String?,
    val userHandle: ByteArray?,
    val alg: Int,
    val otherUI: String,
    val metaInfo: Map<String, String>
) {
    /**
     * Computed once at construction from id, giving a string form of the credential id.
     */
    val keyLabel = ByteArrayUtil.encodeBase64(id)
    /**
     * A record counts as resident only when it has a user handle. A null handle stays null through
     * both conversions.
     */
    val isResidentKey: Boolean get() = userHandle != null

    fun toPojo(): Pojo = Pojo(
        signCount = signCount,
        id = ByteArrayUtil.encodeBase64(id),
        rpId = rpId,
        userHandle = userHandle?.let { ByteArrayUtil.encodeBase64(it) },
        alg = alg,
        otherUI = otherUI,
        metaInfo = metaInfo,
    )

    data class Pojo(
        @SerializedName("signCount")
        var signCount: UInt,
        @SerializedName("id")
        val id: String,
        @SerializedName("rpId")
        val rpId: String?,
        @SerializedName("userHandle")
        val userHandle: String?,
        @SerializedName("alg")
        val alg: Int,
        @SerializedName("otherUI")
        val otherUI: String,
        @SerializedName("metaInfo")
        val metaInfo: Map<String, String>,
    ) {
        // Reverses toPojo by decoding id and userHandle, so a round trip restores the same bytes
        // and field values.
        fun toPCS(): PublicKeyCredentialSource = PublicKeyCredentialSource(
            signCount = signCount,
            id = ByteArrayUtil.decodeBase64(id),
            rpId = rpId,
            userHandle = userHandle?.let { ByteArrayUtil.decodeBase64(it) },
            alg = alg,
            otherUI = otherUI,
            metaInfo = metaInfo
        )
    }
}
