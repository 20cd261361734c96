/*
 * Serializes client data with the shared Gson; hash is the 32-byte SHA-256 of that text,
 * recomputed on every read.
 */
package com.bytedance.fido_sdk.base.data

import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.gson

/** The clientDataJSON text; its SHA-256 is what authenticators sign over. */
val CollectedClientData.json: String
    get() = gson.toJson(this)

val CollectedClientData.hash: ByteArray
    get() = ByteArrayUtil.sha256(json)
