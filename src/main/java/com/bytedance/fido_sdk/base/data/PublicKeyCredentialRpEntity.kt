/*
 * Holds a relying party's id and name, both required strings.
 */
package com.bytedance.fido_sdk.base.data

class PublicKeyCredentialRpEntity(
    val id: String,
    val name: String,
)
