/*
 * Holds the attestation and client data strings, which Gson maps to the JSON keys
 * attestationObject and clientDataJSON.
 */
package com.bytedance.topgo.passkey.bean

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("attestationObject")
    val attestationObjectB64 :String,
    @SerializedName("clientDataJSON")
    val clientData:String
)
