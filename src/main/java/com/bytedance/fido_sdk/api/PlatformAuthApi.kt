/*
 * Acts as an Android platform authenticator in the WebAuthn style: it creates credentials backed
 * by keystore key pairs and signs assertions with them. makeCredential rejects excluded ids, picks
 * a supported algorithm, prompts through PlatformAuth, generates a key pair through a fallback
 * chain, signs and builds the attestation object, then writes the new source to CredentialStorage.
 * getAssertion finds stored sources by allowed id or by rpId, drops those whose keystore key is
 * gone, lets the caller pick one, prompts, signs authenticator data plus the client data hash and
 * saves the raised sign counter. Both flows share credStorage, which is read with getAll and
 * written back as a whole list with reset. Before each prompt, the constructor lambdas may
 * overwrite the prompt strings held in the two UI text scopes.
 */
package com.bytedance.fido_sdk.api

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.bytedance.cbor.CBORArray
import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORString
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.api.IAuthApi.CredentialSelectionItem
import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.data.AuthenticatorAssertionResult
import com.bytedance.fido_sdk.base.data.AuthenticatorData
import com.bytedance.fido_sdk.base.data.CollectedClientData
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialRpEntity
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity
import com.bytedance.fido_sdk.base.data.create.AttestationObject
import com.bytedance.fido_sdk.base.data.create.AttestedCredentialData
import com.bytedance.fido_sdk.base.data.create.CredentialCreationData
import com.bytedance.fido_sdk.base.data.hash
import com.bytedance.fido_sdk.base.data.json
import com.bytedance.fido_sdk.base.extensions.CredProps
import com.bytedance.fido_sdk.transports.CredentialExcludeException
import com.bytedance.fido_sdk.transports.CredentialNotFoundException
import com.bytedance.fido_sdk.transports.android.CredentialStorage
import com.bytedance.fido_sdk.transports.android.KeyApi
import com.bytedance.fido_sdk.transports.android.KeyGenError
import com.bytedance.fido_sdk.transports.android.KeyLossError
import com.bytedance.fido_sdk.transports.android.KeySupport
import com.bytedance.fido_sdk.transports.android.PlatformAuth
import com.bytedance.fido_sdk.transports.android.PublicKeyCredentialSource
import com.bytedance.fido_sdk.transports.android.UnsupportedAlgError
import java.nio.ByteBuffer
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * origin goes into every client data built here, and credStorage is the only place credential
 * sources are kept.
 */
@RequiresApi(Build.VERSION_CODES.M)
class PlatformAuthApi(
    private val activity: FragmentActivity,
    private val origin: String,
    private val credStorage: CredentialStorage,
    private val applyMakeUIText: MakeCredUITextScope.() -> Unit = {},
    private val applyGetUIText: GetAssertionUITextScope.() -> Unit = {},
) : IAuthApi {
    companion object {
        const val TAG = "PlatformAuthApi"
    }

    // Default registration prompt text built from the user and RP entities; applyMakeUIText runs
    // on an instance before the prompt, so any var may be replaced.
    class MakeCredUITextScope(
        val userEntity: PublicKeyCredentialUserEntity,
        val rpEntity: PublicKeyCredentialRpEntity,
    ) {
        var title = userEntity.displayName.toString()
        var subTitle = "${rpEntity.name}(${rpEntity.id})"
        var description = ""
        var negBtnText = "cancel"
        /**
         * Evaluated once when the scope is built, using a local timestamp in the pattern below. It
         * is saved as the source's otherUI and later becomes the selection label and the assertion
         * prompt description. For displayName user1, rp name Shop and id rp1 it reads
         * user1@Shop(rp1)[<timestamp>].
         */
        var credOtherUI: String = run {
            @Suppress("SimpleDateFormat")
            val date =
                SimpleDateFormat(
                    "yyyy-MM-dd,HH:mm:ss",
                    Locale.getDefault()
                ).format(Date(System.currentTimeMillis()))
            "${userEntity.displayName}@${rpEntity.name}(${rpEntity.id})[${date}]"
        }
    }

    // Assertion prompt text seeded from the chosen stored source; subTitle falls back to empty for
    // sources saved without an rpId.
    class GetAssertionUITextScope(val cred: PublicKeyCredentialSource) {
        var title = "verify"
        var subTitle = cred.rpId ?: ""
        var description = cred.otherUI
        var negBtnText = "cancel"
    }

    @SuppressLint("NewApi")
    override suspend fun makeCredential(
        challenge: String,
        rpEntity: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        requResidentKey: Boolean,
        requUV: Boolean,
        requUP: Boolean,
        excludeCreds: List<PublicKeyCredentialDescriptor>,
        attesPref: String,
        authExt: Map<String, String>,
        credParams: List<PublicKeyCredentialParameters>,
    ) = "PlatformAuthApi:mkCred".apiFlow {
        // Matched by content: if any excluded descriptor id equals a stored source id, the first
        // match's id is thrown before any prompt or key generation.
        excludeCreds.map { it.id }
            .let(::lookupCredentialByCredId)
            .takeIf { it.isNotEmpty() }
            ?.first()
            ?.let {
                throw CredentialExcludeException(it.id)
            }

        // Takes the first entry KeyApi.queryKeySupport returns for the requested parameters; an
        // empty result reports the requested list together with every algorithm KeySupport knows.
        val keySupport = KeyApi.queryKeySupport(credParams)
            .firstOrNull()
            ?: throw UnsupportedAlgError(credParams, KeySupport.keySupports.keys.toList())

        FidoLogger.logger.i(TAG, "Create use alg:${keySupport.alg}")


        val credIdUUID = UUID.randomUUID()

        // The 16-byte credential id comes from a random UUID, with both 64-bit halves written
        // big-endian, which is ByteBuffer's default order.
        val credentialId = ByteBuffer.allocate(16)
            .apply {
                putLong(credIdUUID.mostSignificantBits)
                putLong(credIdUUID.leastSignificantBits)
            }.array()

        val clientData = CollectedClientData.newCreate(
            origin = origin,
            challenge = challenge,
        )

        var attestationFmt = "android-key"

        // Standard Base64 of the credential id is the keystore alias that the key pair is
        // generated under.
        val keyLabel = ByteArrayUtil.encodeBase64(credentialId)
        val makeCredUITextScope = MakeCredUITextScope(user, rpEntity)
        applyMakeUIText(makeCredUITextScope)
        // The prompt runs before any key exists; getOrThrow rethrows a cancel or failure, so in
        // that case nothing is generated or stored.
        PlatformAuth.callDefault(
            activity,
            makeCredUITextScope.title,
            makeCredUITextScope.subTitle,
            makeCredUITextScope.description,
            makeCredUITextScope.negBtnText,
        ).getOrThrow()
        val clientDataHash = clientData.hash
        val keySupportExceptions = arrayListOf<Throwable>()
        // Try a StrongBox key first, then a regular keystore key, and finally a key without attestation
        val keyPairInfo = try {
            keySupport.createCOSEKeyPair(
                alias = keyLabel,
                useSecurityModule = true,
                attestationChallenge = clientDataHash,
            )
        } catch (es: Throwable) {
            keySupportExceptions.add(es)
            FidoLogger.logger.w(TAG, "genStrongBoxFailed", es)
            null
        } ?: try {
            keySupport.createCOSEKeyPair(
                alias = keyLabel,
                attestationChallenge = clientDataHash,
            )
        } catch (e: Throwable) {
            keySupportExceptions.add(e)
            FidoLogger.logger.w(TAG, "genAndroidKeyFmtFailed", e)
            null
        } ?: try {
            // Set before the last attempt so that a key made without an attestation challenge is
            // labelled none; if this attempt also fails, KeyGenError receives the exceptions
            // collected by all the attempts, in order.
            attestationFmt = "none"
            keySupport.createCOSEKeyPair(
                alias = keyLabel,
            )
        } catch (e: Throwable) {
            keySupportExceptions.add(e)
            null
        } ?: throw KeyGenError(keySupportExceptions)

        // Applied after key generation, so the key may have been made with an attestation
        // challenge while the response still reports none and carries no certificate chain.
        if (attesPref == "none") {
            attestationFmt = "none"
        }

        // Only resident-key requests keep the rpId and user handle; sources with a null rpId never
        // match lookupCredentialByRpId and skip the rpId check in getAssertion.
        val rpIdStr = rpEntity.id.takeIf { requResidentKey }
        val userHandle = user.id.takeIf { requResidentKey }

        val keySource = PublicKeyCredentialSource(
            signCount = 0u,
            id = credentialId,
            rpId = rpIdStr,
            userHandle = userHandle,
            alg = keySupport.alg,
            otherUI = makeCredUITextScope.credOtherUI,
            metaInfo = mapOf(
                "attFmt" to attestationFmt
            ),
        )

        val needAuth = requUV || requUP

        // Creation data uses sign count 0 and a zero-filled 16-byte AAGUID, followed by the
        // credential id and the COSE public key.
        val authDataOfCreate = AuthenticatorData(
            rpIdHash = ByteArrayUtil.sha256(rpEntity.id),
            userPresent = needAuth,
            userVerified = requUP,
            signCount = 0u,
            attestedCredentialData = AttestedCredentialData(ByteArray(16), credentialId, keyPairInfo),
        )

        val attestationObject = buildAttestationObject(
            keySupport = keySupport,
            credKey = keySource.keyLabel,
            clientDataHash = clientDataHash,
            data = authDataOfCreate,
            attestationFmt = attestationFmt,
        )

        // The new source is saved only once the attestation is signed, so a failure while
        // building it leaves the stored credentials, an older one for this account included, as
        // they were.
        credStorage.getAll()
            .filter {
                // Removes any earlier source stored under the same rpId and user handle, so a
                // resident request leaves exactly one source for that pair; sources saved without
                // a user handle never match here.
                !(it.rpId == rpEntity.id && it.userHandle.contentEquals(user.id))
            }
            .plus(keySource)
            .let {
                credStorage.reset(it)
            }

        // id and rawId both get this Base64URL id, and the response carries the attestation
        // object, the client data JSON bytes and the single transport internal.
        val encodedCredId = ByteArrayUtil.encodeBase64URL(credentialId)

        CredentialCreationData(
            encodedCredId,
            encodedCredId,
            CredentialCreationData.Response(
                ByteArrayUtil.encodeBase64URL(attestationObject.toBytes()),
                ByteArrayUtil.encodeBase64URL(clientData.json.encodeToByteArray()),
                listOf("internal"),
            ),
            "public-key",
            buildMap {
                // credProps is reported only when the extension input is the exact string true,
                // and it echoes whether a resident key was requested.
                if (authExt["credProps"] == "true") {
                    this["credProps"] = CredProps(requResidentKey)
                }
            }
        )
    }

    // Always signs the authenticator data followed by the client data hash with the new key, then
    // picks the statement by format. none keeps an empty statement and drops the signature;
    // android-key adds alg, sig and the certificate chain; any other value yields packed with alg
    // and sig only.
    @SuppressLint("NewApi")
    private fun buildAttestationObject(
        keySupport: KeySupport,
        credKey: String,
        clientDataHash: ByteArray,
        data: AuthenticatorData,
        attestationFmt: String
    ): AttestationObject {
        val authData = data.toBytes()
        val signature = keySupport.sign(
            credKey,
            ByteArrayUtil.merge(authData, clientDataHash)
        )
        val attestationStmt = mutableListOf<Pair<CBORString, CBORItem>>()
        return when (attestationFmt) {
            "none" -> {
                FidoLogger.logger.i(TAG, "buildAttestationObject,NoneFmt")
                AttestationObject(
                    "none",
                    data,
                    attestationStmt,
                )
            }
            "android-key" -> {
                attestationStmt.add(
                    CBORString("alg").to(CBORNum(-7L))
                )
                attestationStmt.add(
                    CBORString("sig").to(CBORByteArray(signature))
                )
                FidoLogger.logger.i(TAG, "buildAttestationObject,AndroidKeyFmt")
                // Reads the chain the Android keystore holds for the credential alias;
                // getCertificateChain lists the leaf certificate first, and each DER encoding
                // becomes one x5c entry in that order.
                val keyChain = KeyStore.getInstance("AndroidKeyStore")
                    .apply {
                        load(null)
                    }.getCertificateChain(credKey)
                FidoLogger.logger.i(TAG, "keyChain size:${keyChain.size}")
                val keyChainX5Cs = keyChain
                    .map {
                        (it as X509Certificate).encoded
                    }
                    .map {
                        CBORByteArray(it)
                    }
                    .let {
                        CBORArray(it)
                    }
                attestationStmt.add(CBORString("x5c").to(keyChainX5Cs))
                AttestationObject(
                    "android-key",
                    data,
                    attestationStmt,
                )
            }
            else -> {
                attestationStmt.add(
                    CBORString("alg").to(CBORNum(-7L))
                )
                attestationStmt.add(
                    CBORString("sig").to(CBORByteArray(signature))
                )
                FidoLogger.logger.i(TAG, "buildAttestationObject,PackedFmt")
                AttestationObject(
                    "packed",
                    data,
                    attestationStmt,
                )
            }
        }
    }

    private
    // ByteArray equality is by reference, so ids are compared with contentEquals; an empty id list
    // yields an empty result.
    fun lookupCredentialByCredId(ids: List<ByteArray>): List<PublicKeyCredentialSource> {
        return credStorage
            .getAll()
            .filter {
                ids.any { id -> id.contentEquals(it.id) }
            }
    }

    private
    // Reads every stored source and keeps only exact rpId matches.
    fun lookupCredentialByRpId(rpId: String): List<PublicKeyCredentialSource> {
        FidoLogger.logger.i(TAG, "search for rpId:$rpId")
        return credStorage.getAll()
            .filter {
                it.rpId == rpId
            }
    }

    override suspend fun getAssertion(
        rpId: String,
        challenge: String,
        allowCreds: List<PublicKeyCredentialDescriptor>,
        reqUP: Boolean,
        reqUV: Boolean,
        selectUI: suspend (List<CredentialSelectionItem>) -> CredentialSelectionItem?
    ) = "PlatformAuthApi:getA".apiFlow {
        // A non-empty allow list selects by credential id; otherwise every source stored under
        // rpId is a candidate. If nothing matches, CredentialNotFoundException is thrown with the
        // allow list, which is empty in the rpId case.
        val credSources = when {
            allowCreds.isNotEmpty() -> allowCreds.map { it.id }.let(::lookupCredentialByCredId)
            else -> rpId.let(::lookupCredentialByRpId)
        }.ifEmpty {
            throw CredentialNotFoundException(allowCreds)
        }
        // Drops sources whose keystore alias no longer holds a key; if all of them are gone,
        // KeyLossError lists every source that was found.
        val availableCreds = credSources.filter {
            KeyApi.hasKey(it.keyLabel)
        }.ifEmpty {
            throw KeyLossError(credSources)
        }
        val candidates = availableCreds.map {
            CredentialSelectionItem(it.id, it.otherUI)
        }

        val receivedCred = selectUI(candidates)

        // first throws NoSuchElementException when selectUI returns null or an id outside
        // availableCreds. A source with a stored rpId must match the requested one, while sources
        // saved without an rpId pass this check.
        val credKeySource = availableCreds.first {
            it.id.contentEquals(receivedCred?.credId)
        }.also {
            if (it.rpId != null && it.rpId != rpId) {
                throw AssertionError("Assertion failed")
            }
        }

        // The algorithm comes from the stored source, not from the request; an alg that KeySupport
        // no longer maps raises UnsupportedAlgError.
        val keySupport = KeySupport.keySupports[credKeySource.alg]
            ?: throw UnsupportedAlgError(
                listOf(PublicKeyCredentialParameters.publicKey(credKeySource.alg)),
                KeySupport.keySupports.keys.toList()
            )

        FidoLogger.logger.i(TAG, "Auth use alg:${keySupport.alg}")
        val clientData = CollectedClientData.newGet(
            origin = origin,
            challenge = challenge,
        )

        // Raised before authData is built so that the signed counter is the new one: a source
        // stored with 4 signs 5 and is saved with 5. The new value is persisted only by the reset
        // after signing.
        credKeySource.signCount++

        val authData = AuthenticatorData(
            rpIdHash = ByteArrayUtil.sha256(rpId),
            attestedCredentialData = null,
            userPresent = reqUP || reqUV,
            userVerified = reqUV,
            signCount = credKeySource.signCount
        ).toBytes()

        // The signed payload is the authenticator data followed by the client data hash, the same
        // layout makeCredential signs.
        val content = ByteArrayUtil.merge(authData, clientData.hash)
        val selectBiometricUITextScope = GetAssertionUITextScope(credKeySource)
        applyGetUIText(selectBiometricUITextScope)
        // The prompt comes after candidate selection and before signing; a failure rethrown by
        // getOrThrow leaves storage untouched.
        PlatformAuth.callDefault(
            activity,
            selectBiometricUITextScope.title,
            selectBiometricUITextScope.subTitle,
            selectBiometricUITextScope.description,
            selectBiometricUITextScope.negBtnText,
        ).getOrThrow()
        val signature = keySupport.sign(credKeySource.keyLabel, content)

        AuthenticatorAssertionResult(
            clientDataJson = clientData.json,
            credentialId = credKeySource.id,
            authenticatorData = authData,
            userHandle = credKeySource.userHandle,
            signature = signature,
        ).also {
            // Replaces the stored entry with the same id by the updated source, which moves that
            // source to the end of the list.
            credStorage.getAll()
                .filterNot { credential ->
                    credential.id.contentEquals(credKeySource.id)
                }
                .plus(credKeySource)
                .let { credStorage.reset(it) }
        }
    }

    // Gives the same labels as the assertion candidates, but reads storage by rpId without the
    // keystore check, so entries whose key was lost still appear.
    fun lookupCredentialSelectItems(rpId: String): List<CredentialSelectionItem> {
        return lookupCredentialByRpId(rpId)
            .map {
                CredentialSelectionItem(it.id, it.otherUI)
            }
    }
}
