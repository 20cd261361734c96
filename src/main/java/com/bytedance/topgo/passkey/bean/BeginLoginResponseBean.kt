/*
 * Gson model of the reply that begins a login; the challenge and session stay as text.
 */
package com.bytedance.topgo.passkey.bean

import com.google.gson.annotations.SerializedName

/**
 * Keys match only their capitalized names here, with none of the alternate spellings the
 * registration response accepts.
 */
data class BeginLoginResponseBean(
    @SerializedName("RPID")
    val rpId: String,
    @SerializedName("Timeout")
    val timeout: Long,
    @SerializedName("UserVerification")
    val userVerification: String,
    @SerializedName("BaseResp")
    val baseResp: Resp,
    @SerializedName("AllowedCredentials")
    val AllowedCredentials: List<AllowedCredential>,
    @SerializedName("Challenge")
    val challengeB64: String,
    @SerializedName("WebauthnSession")
    val webauthnSession: String
)
