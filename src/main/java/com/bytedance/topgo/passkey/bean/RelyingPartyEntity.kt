/*
 * Describes a relying party; when Gson reads JSON, each field accepts either its lowercase or its
 * capitalized key, but it is written under the lowercase one.
 */
package com.bytedance.topgo.passkey.bean

import com.google.gson.annotations.SerializedName

data class RelyingPartyEntity (
    @SerializedName(value = "id", alternate = ["ID"])
    val appId:String ?,
    @SerializedName(value = "name", alternate = ["Name"])
    val name :String,
    @SerializedName(value = "icon", alternate = ["Icon"])
    val icon :String? = null
)
