/*
 * Gson model of one credential allowed for login; its ID stays Base64 text.
 */
package com.bytedance.topgo.passkey.bean

import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.google.gson.annotations.SerializedName

data class AllowedCredential(
    @SerializedName("ID")
    val b64id: String,
    @SerializedName("Type")
    val type: String,
    @SerializedName("Transports")
    val transports: List<String>?
) {
    /**
     * Decodes on every call; the result is never cached.
     */
    fun credId() = ByteArrayUtil.decodeBase64(b64id)
}
