/*
 * Implements IAuthApi on top of the Android Credential Manager by turning registration and sign-in
 * parameters into WebAuthn-style JSON request strings built with Gson. makeCredential builds a
 * creation request and calls createCredential, then parses the registration response JSON from the
 * result bundle into CredentialCreationData. getAssertion builds a request with allowCredentials
 * and rpId and calls getCredential, then reads the authentication response into RespJ and
 * base64url-decodes its fields into an AuthenticatorAssertionResult. Both methods log the outgoing
 * and incoming JSON through FidoLogger. Both catch every Throwable and return it as Result.failure
 * instead of throwing.
 */
package com.bytedance.fido_sdk.api

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.data.AuthenticatorAssertionResult
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialRpEntity
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity
import com.bytedance.fido_sdk.base.data.create.CredentialCreationData
import com.bytedance.fido_sdk.base.gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * The stored Context is used both to create the CredentialManager and as the context passed to its
 * create and get calls.
 */
@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class CMAuthApi(
    val origin: String,
    private val context: Context
) : IAuthApi {

    companion object {
        const val TAG = "CMAuthApi"
    }

    /**
     * True when getSystemService returns any object for the "credential" service name, and false
     * when it returns null, so this reports whether the platform exposes that service on this
     * device.
     */
    val isEnabled: Boolean
        get() {
          context.getSystemService("credential")?.let {
              return true
          }
          return false
        }

    /**
     * Gson target for the authentication response JSON from getCredential; every field stays
     * base64url text until getAssertion decodes it, and userHandle is nullable because the
     * response may leave it out.
     */
    class RespJ(
        @SerializedName("id") val id: String,
        @SerializedName("response") val response: Resp,
    ) {
        class Resp(
            @SerializedName("clientDataJSON") val clientDataJSON: String,
            @SerializedName("authenticatorData") val authenticatorData: String,
            @SerializedName("signature") val signature: String,
            @SerializedName("userHandle") val userHandle: String?,
        )
    }

    /**
     * Writes a credential parameter as the type and alg pair that each entry of the
     * pubKeyCredParams array holds.
     */
    private fun PublicKeyCredentialParameters.toJsonObject(): JsonObject {
        val gObj = JsonObject()
        gObj.addProperty("type", this.type)
        gObj.addProperty("alg", this.alg)
        return gObj
    }

    private fun PublicKeyCredentialRpEntity.toJsonObject(): JsonObject {
        val gObj = JsonObject()
        gObj.addProperty("name", this.name)
        gObj.addProperty("id", this.id)
        return gObj
    }

    private fun PublicKeyCredentialUserEntity.toJsonObject(): JsonObject {
        val gObj = JsonObject()
        // The user id is raw bytes, so it is base64url-encoded to fit in the JSON string field.
        gObj.addProperty("id", ByteArrayUtil.encodeBase64URL(this.id))
        gObj.addProperty("name", this.displayName)
        gObj.addProperty("displayName", this.displayName)
        return gObj
    }

    /**
     * Used for allowCredentials in getAssertion; type is always written as "public-key" whatever
     * the descriptor holds, and a null transports list becomes an empty array rather than being
     * left out.
     */
    private fun PublicKeyCredentialDescriptor.toJsonObject(): JsonObject {
        val gObj = JsonObject()
        gObj.addProperty("id", ByteArrayUtil.encodeBase64URL(this.id))
        gObj.addProperty("type", "public-key")
        val arr = JsonArray()
        this.transports?.forEach {
            arr.add(it)
        }
        gObj.add("transports", arr)
        return gObj
    }

    override suspend fun makeCredential(
        challenge: String,
        rp: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        platformOnly: Boolean,
        userVerificationRequired: Boolean,
        residentKeyRequired: Boolean,
        excludeCredentials: List<PublicKeyCredentialDescriptor>,
        attestation: String,
        extensions: Map<String, String>,
        pubKeyCredParams: List<PublicKeyCredentialParameters>
    ): Result<CredentialCreationData> {
        try {
            val createPublicKeyCredentialRequest = run {
                JsonObject().apply {
                    // The caller passes the challenge as standard Base64; decoding and re-encoding
                    // turns it into base64url, so for example the characters '+' and '/' become
                    // '-' and '_'.
                    addProperty("challenge", ByteArrayUtil.encodeBase64URL(ByteArrayUtil.decodeBase64(challenge)))
                    add("rp", rp.toJsonObject())
                    add("user", user.toJsonObject())
                    add("pubKeyCredParams", JsonArray().also {
                        for (param in pubKeyCredParams) {
                            it.add(param.toJsonObject())
                        }
                    })
                    addProperty("attestation", attestation)
                    // Timeout in milliseconds: 1000 * 180 = 180000, which is three minutes.
                    addProperty("timeout", 1000 * 180)
                    // Excluded credentials carry only id and the descriptor's own type, with no
                    // transports, unlike the allowCredentials entries built by the descriptor
                    // extension.
                    add("excludeCredentials", JsonArray().also {
                        for (credential in excludeCredentials) {
                            it.add(JsonObject().apply {
                                addProperty("id", ByteArrayUtil.encodeBase64URL(credential.id))
                                addProperty("type", credential.type)
                            })
                        }
                    })
                    // Authenticator selection is fixed to a platform authenticator with a required
                    // discoverable credential and required user verification.
                    add("authenticatorSelection", JsonObject().also {
                        it.addProperty("authenticatorAttachment", "platform")
                        it.add("requireResidentKey", JsonPrimitive(true))
                        it.addProperty("residentKey", "required")
                        it.addProperty("userVerification", "required")
                    })
                }.toString().also { s ->
                    FidoLogger.logger.d(TAG) { s }
                }
            }
            // This inner catch returns failures raised by Credential Manager itself, such as a
            // cancelled prompt; the outer catch handles failures while building the JSON or
            // parsing the response.
            val result = try {
                val cm: CredentialManager = CredentialManager.create(context)
                val request = CreatePublicKeyCredentialRequest(
                    requestJson = createPublicKeyCredentialRequest
                )
                cm.createCredential(
                    context, request
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                return Result.failure(e)
            }
            FidoLogger.logger.d(TAG) {
                result.data.getString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON") ?: ""
            }
            // The !! throws when the bundle has no registration response entry, and the outer
            // catch turns that into Result.failure.
            val registrationResponseJson =
                result.data.getString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON")!!
            // Gson maps the registration response JSON directly onto CredentialCreationData, with
            // the TypeToken supplying the target type.
            return Result.success(
                gson.fromJson<CredentialCreationData>(
                    registrationResponseJson,
                    object : TypeToken<CredentialCreationData>() {}.type
                )
            )
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }

    override suspend fun getAssertion(
        rpId: String,
        challenge: String,
        allowList: List<PublicKeyCredentialDescriptor>,
        isSilent: Boolean,
        isFallback: Boolean,
        selector: suspend (
            List<IAuthApi.CredentialSelectionItem>
        ) -> IAuthApi.CredentialSelectionItem?
    ): Result<AuthenticatorAssertionResult> {
        try {
            // The request carries the challenge converted to base64url as in makeCredential, the
            // allowed credentials, the same 180000 ms timeout, required user verification and the
            // relying party id.
            val requestJson = JsonObject().apply {
                addProperty("challenge", ByteArrayUtil.encodeBase64URL(ByteArrayUtil.decodeBase64(challenge)))
                add("allowCredentials", JsonArray().also {
                    for (allow in allowList) {
                        it.add(allow.toJsonObject())
                    }
                })
                addProperty("timeout", 1000 * 180)
                addProperty("userVerification", "required")
                addProperty("rpId", rpId)
            }.toString().also { s ->
                FidoLogger.logger.d(TAG) { s }
            }
            val result: GetCredentialResponse = try {
                val cm: CredentialManager = CredentialManager.create(context)
                val req = GetCredentialRequest(
                    credentialOptions = listOf(
                        GetPublicKeyCredentialOption(
                            requestJson = requestJson
                        )
                    )
                )
                cm.getCredential(
                    context, req
                )
            } catch (e: Throwable) {
                e.printStackTrace()
                return Result.failure(e)
            }

            FidoLogger.logger.d(TAG) {
                result.credential.data.toString()
            }

            // As in makeCredential, a missing response entry throws here and ends up as
            // Result.failure.
            val cred = result.credential.data
                .getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON")!!
            val respJ = gson.fromJson<RespJ>(
                cred,
                object : TypeToken<RespJ>() {}.type
            )
            // clientDataJSON is decoded to bytes and then read as UTF-8 text, while id, signature
            // and authenticatorData stay as bytes; userHandle stays null when the response has
            // none.
            return Result.success(
                AuthenticatorAssertionResult(
                    clientDataJson = ByteArrayUtil.decodeBase64URL(respJ.response.clientDataJSON).toString(
                        Charsets.UTF_8
                    ),
                    credentialId = ByteArrayUtil.decodeBase64URL(respJ.id),
                    userHandle = respJ.response.userHandle?.let { ByteArrayUtil.decodeBase64URL(it) },
                    signature = ByteArrayUtil.decodeBase64URL(respJ.response.signature),
                    authenticatorData = ByteArrayUtil.decodeBase64URL(respJ.response.authenticatorData),
                )
            )
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }
}
