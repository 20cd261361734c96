/*
 * Shares one Gson instance, and toJsonString serializes any receiver with it.
 */
package com.bytedance.fido_sdk.base

import com.google.gson.Gson

/** The one Gson of the FIDO client: request beans, stored credentials and client data. */
val gson: Gson = Gson()

fun Any.toJsonString(): String = gson.toJson(this)
