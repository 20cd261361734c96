/*
 * Holds the client data fields that Gson serializes, with factories for the create and get
 * ceremonies. Both factories fix the type string and turn the challenge from standard base64 into
 * base64url before storing it.
 */
package com.bytedance.fido_sdk.base.data

import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.google.gson.annotations.SerializedName

/**
 * Field names come from the SerializedName annotations, not from the Kotlin property names.
 */
data class CollectedClientData(
    @SerializedName("type") val type: String,
    @SerializedName("challenge") val challenge: String,
    @SerializedName("origin") val origin: String,
    @SerializedName("crossOrigin") val crossOrigin: Boolean = false
) {
    companion object {
        private const val TYPE_CREATE = "webauthn.create"
        private const val TYPE_GET = "webauthn.get"

        /**
         * The challenge argument must be standard base64. This factory sets the type to
         * webauthn.create, and newGet sets it to webauthn.get.
         */
        fun newCreate(origin: String, challenge: String, crossOrigin: Boolean = false) =
            CollectedClientData(
                TYPE_CREATE,
                ByteArrayUtil.encodeBase64URL(ByteArrayUtil.decodeBase64(challenge)),
                origin,
                crossOrigin
            )

        fun newGet(origin: String, challenge: String, crossOrigin: Boolean = false) =
            CollectedClientData(
                TYPE_GET,
                ByteArrayUtil.encodeBase64URL(ByteArrayUtil.decodeBase64(challenge)),
                origin,
                crossOrigin
            )
    }
}
