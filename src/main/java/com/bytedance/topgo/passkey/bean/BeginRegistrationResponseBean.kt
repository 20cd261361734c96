/*
 * Gson model of the reply that begins a passkey registration, with a shrink step that returns a
 * trimmed copy. When read, each field except BaseResp accepts either its snake_case key or its
 * capitalized key. When written back, each field uses its snake_case key. shrink leaves the
 * original untouched and builds a new instance, so callers must use its return value.
 */
package com.bytedance.topgo.passkey.bean

import com.google.gson.annotations.SerializedName

data class BeginRegistrationResponseBean(
    @SerializedName(value ="relying_party_entity", alternate = arrayOf("RelyingPartyEntity"))
    val relyingPartyEntity: RelyingPartyEntity,
    @SerializedName(value ="user_entity", alternate = arrayOf("UserEntity"))
    val user: UserEntity,
    @SerializedName(value ="challenge", alternate = arrayOf("Challenge"))
    val challenge: String,
    @SerializedName(value ="credential_parameters", alternate = arrayOf("CredentialParameters"))
    val credentialParameters: List<CredentialParameterResp>?,
    @SerializedName(value ="timeout", alternate = arrayOf("Timeout"))
    val timeout: Long,
    @SerializedName(value ="credential_exclude_list", alternate = arrayOf("CredentialExcludeList"))
    val credentialExcludeList: List<CredentialExclude>?,
    @SerializedName(value ="authenticator_selection", alternate = arrayOf("AuthenticatorSelection"))
    val authenticatorSelection: AuthenticatorSelection,
    @SerializedName(value ="attestation_preference", alternate = arrayOf("AttestationPreference"))
    val attestationPreference: String,
    @SerializedName(value ="extensions", alternate = arrayOf("Extensions"))
    val extensions: Map<String, String>,
    @SerializedName("BaseResp")
    val baseResp: Resp?
){
    /**
     * 清除不必要字段
     */
    fun shrink(): BeginRegistrationResponseBean {
        // Clears icon, credentialParameters and baseResp, and shrinks each exclude entry; a null
        // exclude list stays null and an empty one stays empty. The other arguments repeat the
        // current values, so listing them changes nothing.
        return copy(
            relyingPartyEntity = relyingPartyEntity.copy(icon = null),
            user = user,
            challenge = challenge,
            credentialParameters = null,
            timeout = timeout,
            credentialExcludeList = credentialExcludeList?.map { it.shrink() },
            authenticatorSelection = authenticatorSelection,
            attestationPreference = attestationPreference,
            extensions = extensions,
            baseResp = null
        )
    }
}
