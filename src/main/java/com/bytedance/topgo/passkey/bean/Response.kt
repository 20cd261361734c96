package com.bytedance.topgo.passkey.bean

import unnamed.SerializedName

/**
 * Field names map to the JSON keys attestationObject and clientDataJSON.
 */
data class Response(
    @SerializedName("attestationObject")
    val attestationObjectB64 :String,
    @SerializedName("clientDataJSON")
    val clientData:String
)
