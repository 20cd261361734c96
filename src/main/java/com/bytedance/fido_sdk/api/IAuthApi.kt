/*
 * Declares the suspend-based contract for creating a credential and producing an assertion, with
 * each outcome wrapped in a Result so callers check for success or failure rather than catching
 * exceptions. CMAuthApi implements it on top of the Android Credential Manager.
 */
package com.bytedance.fido_sdk.api

import com.bytedance.fido_sdk.base.data.AuthenticatorAssertionResult
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialRpEntity
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity
import com.bytedance.fido_sdk.base.data.create.CredentialCreationData

interface IAuthApi {

    /**
     * Pairs a credential id with an optional display string; the selector passed to getAssertion
     * chooses one item from a list of these.
     */
    class CredentialSelectionItem(
        val credId: ByteArray,
        val otherUI: String?
    )

    suspend fun makeCredential(
        challenge: String, // base64
        rp: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        platformOnly: Boolean,
        userVerificationRequired: Boolean = true,
        residentKeyRequired: Boolean = true,
        excludeCredentials: List<PublicKeyCredentialDescriptor>,
        attestation: String,
        extensions: Map<String, String>,
        pubKeyCredParams: List<PublicKeyCredentialParameters>,
    ): Result<CredentialCreationData>

    /**
     * When no selector is given, the default picks the first item, or null when the list is empty.
     */
    suspend fun getAssertion(
        rpId: String,
        challenge: String, // base64
        allowList: List<PublicKeyCredentialDescriptor>,
        isSilent: Boolean,
        isFallback: Boolean,
        selector: suspend (List<CredentialSelectionItem>) -> CredentialSelectionItem? = {
            it.firstOrNull()
        }
    ): Result<AuthenticatorAssertionResult>

}
