package com.bytedance.fido_sdk.base.data

/** What an assertion hands back to the relying party; userHandle is null for non-resident keys. */
class AuthenticatorAssertionResult(
    val clientDataJson: String,
    val credentialId: ByteArray,
    val userHandle: ByteArray?,
    val signature: ByteArray,
    val authenticatorData: ByteArray,
)
