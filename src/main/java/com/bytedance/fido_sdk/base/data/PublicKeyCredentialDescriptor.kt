package com.bytedance.fido_sdk.base.data

/** A credential as relying parties list it: type, raw id and the transports it is reached by. */
class PublicKeyCredentialDescriptor(
    val type: String,
    val id: ByteArray,
    val transports: List<String>?,
)
