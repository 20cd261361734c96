/*
 * Gson-mapped holder of one flag, serialized as rk, defaulting to true.
 */
package com.bytedance.fido_sdk.base.extensions

import com.google.gson.annotations.SerializedName

data class CredProps(
    @SerializedName("rk")
    val rk: Boolean = true
)
