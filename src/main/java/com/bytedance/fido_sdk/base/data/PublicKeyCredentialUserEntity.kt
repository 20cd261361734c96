package com.bytedance.fido_sdk.base.data

/** The user handle is raw bytes; name and displayName are optional. */
class PublicKeyCredentialUserEntity(
    val id: ByteArray,
    val name: String?,
    val displayName: String?,
)
