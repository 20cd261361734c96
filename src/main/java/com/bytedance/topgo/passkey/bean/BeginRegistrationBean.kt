/*
 * Request body that starts registration; only name and display name are required, and the other
 * fields have Kotlin defaults.
 */
package com.bytedance.topgo.passkey.bean

import com.google.gson.annotations.SerializedName

/**
 * Building this in Kotlin fills any omitted field with its default: a null preference and timeout,
 * default criteria and an empty parameter list.
 */
data class BeginRegistrationBean(
    @SerializedName("Name")
    val name: String,
    @SerializedName("DisplayName")
    val displayName: String,
    @SerializedName("AttestationPreference")
    val attestationPreference: String? = null,
    @SerializedName("AuthenticatorCriteria")
    val authenticatorCriteria: AuthenticatorCriteria = AuthenticatorCriteria(),
    @SerializedName("Timeout")
    val timeOut: Long? = null,
    @SerializedName("CredentialParameters")
    val credentialParameters: List<CredentialParameter> = emptyList()
)
