/*
 * Registers and uses WebAuthn-style credentials on a USB CTAP2 authenticator through one
 * RawCTAPSession. getAssertion and makeCredential build client data from the origin and challenge,
 * hash it, and send CTAP commands over the session. When user verification is needed, they get a
 * token from getUvAuth. It tries the authenticator's built-in verification first and falls back to
 * the PIN flow in getPinAuth, which asks the user for a PIN through callInputPin. While built-in
 * verification runs, its state is published in _upFlow, which upFlow merges with the session's
 * presence signal for the UI. Failures come back as Result values; they are logged and followed by
 * a session cancel. Instances are made by create, which checks USB permission before opening the
 * session.
 */
package com.bytedance.fido_sdk.api

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.bytedance.cbor.CBORByteArray
import com.bytedance.cbor.CBOREncoder
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORString
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.data.AuthenticatorAssertionResult
import com.bytedance.fido_sdk.base.data.CollectedClientData
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialDescriptor
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialRpEntity
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialUserEntity
import com.bytedance.fido_sdk.base.data.create.CredentialCreationData
import com.bytedance.fido_sdk.base.data.hash
import com.bytedance.fido_sdk.base.data.json
import com.bytedance.fido_sdk.transports.CredentialExcludeException
import com.bytedance.fido_sdk.transports.CredentialNotFoundException
import com.bytedance.fido_sdk.transports.NoPinException
import com.bytedance.fido_sdk.transports.usb.CTAPException
import com.bytedance.fido_sdk.transports.usb.ctapSession
import com.bytedance.fido_sdk.transports.usb.findFIDOHidInterface
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorGetAssertion
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorGetInfo
import com.bytedance.fido_sdk.transports.usb.ctap.AuthenticatorMakeCredential
import com.bytedance.fido_sdk.transports.usb.session.RawCTAPSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

/**
 * 以USB方式获取的FIDO验证器
 */
class USBAuthApi(
    private val origin: String,
    private val session: RawCTAPSession,
    private val callInputPin: suspend (Throwable?) -> String,
) : IAuthApi {

    /**
     * UI state for a pending verification. UpNormal means no built-in user verification is
     * running. UpUv carries the remaining retry count, or null if it could not be read, and
     * whether an earlier attempt in the same loop was rejected.
     */
    sealed class UpType
    object UpNormal : UpType()
    class UpUv(val retries: Long?, val previousBlocked: Boolean = false) : UpType()

    /**
     * Written only by getUvAuth and read through upFlow. It is reset to UpNormal once the
     * verification loop ends.
     */
    private val _upFlow = MutableStateFlow<UpType>(UpNormal)

    /**
     * Loops until the authenticator accepts a PIN. The first attempt uses the given pin, or asks
     * via callInputPin(null). After each invalid-PIN error it asks again, passing that error so
     * the prompt can show it. Any other error ends the loop by being thrown. Returns the PIN that
     * worked together with its token.
     */
    private suspend fun getPinAuth(
        clientDataHash: ByteArray,
        pin: String? = null
    ): Pair<String, ByteArray> {
        var pinSession = session.getPinAuthV1Session().getOrThrow()
        var input = pin ?: callInputPin(null)
        var pinAuthResult = pinSession.getPinAuth(input, clientDataHash)
        while (pinAuthResult.isFailure) {
            val e = pinAuthResult.exceptionOrNull()!!
            // CTAP2_ERR_PIN_INVALID
            if (e !is CTAPException || e.code.toInt() != 49) {
                throw e
            }
            //重新获取session
            pinSession = session.getPinAuthV1Session().getOrThrow()
            //重新尝试pin
            input = callInputPin(e)
            pinAuthResult = pinSession.getPinAuth(input, clientDataHash)
        }
        return input to pinAuthResult.getOrThrow()
    }


    /**
     * Order of choices: an explicit pin goes straight to the PIN flow. An authenticator whose info
     * lacks a uv option of true also uses the PIN flow, with a prompt. Otherwise built-in
     * verification is retried while it reports invalid, and the PIN flow takes over once it is
     * blocked. The first element is the PIN when one was used, and null after built-in
     * verification.
     */
    private suspend fun getUvAuth(
        inGa: Boolean,
        rpId: String?,
        clientDataHash: ByteArray,
        pin: String? = null
    ):
            Pair<String?, ByteArray> {
        if (pin != null) { //如果有pin直接使用pin
            return getPinAuth(clientDataHash, pin)
        }
        val info = getAuthenticatorInfo()
        // A null options object or a null uv flag counts as unsupported, just like false.
        if (info.options?.uv != true) { // 如果不支持uv
            // pin is always null here, so getPinAuth prompts the user.
            return getPinAuth(clientDataHash, pin)
        }
        val pinSession = session.getPinAuthV1Session().getOrThrow()
        // getOrNull turns a failed retry query into a null count instead of aborting verification.
        var retries: Long? = session.authenticatorClientPinGetUvRetries(1).getOrNull()
        _upFlow.value = UpUv(retries)
        // The last two flags are opposite (makeCredential, getAssertion): a token for making
        // credentials when inGa is true, otherwise a token for getting assertions.
        var getAuthResult = pinSession.getUvAuth(clientDataHash, rpId, inGa, !inGa)
        // Only the invalid-verification error repeats the attempt. Success or any other error
        // leaves the loop with getAuthResult holding that outcome.
        while (true) {
            val exp = getAuthResult.exceptionOrNull()
            // CTAP2_ERR_UV_INVALID 时重新尝试uv
            if (exp !is CTAPException || exp.code.toInt() != 63) {
                break
            }
            retries = session.authenticatorClientPinGetUvRetries(1).getOrNull()
            _upFlow.value = UpUv(retries, true)
            getAuthResult = pinSession.getUvAuth(clientDataHash, rpId, inGa, !inGa)
        }
        // Reset before the outcome is examined, so the UI leaves the verification prompt on
        // success, on a PIN fallback and on errors alike.
        _upFlow.value = UpNormal
        val e = getAuthResult.exceptionOrNull()
        // CTAP2_ERR_UV_BLOCKED 时改用pin
        if (e is CTAPException && e.code.toInt() == 60) {
            return getPinAuth(clientDataHash)
        }
        // Any error other than blocked verification is rethrown here.
        return null to getAuthResult.getOrThrow()
    }


    /**
     * Works in two phases. First it gathers candidate credentials with assertions made without
     * user interaction, or with a PIN token when there is no allow list. Then the user picks one,
     * and the final assertion is made according to the presence and verification flags.
     */
    override suspend fun getAssertion(
        rpId: String,
        challenge: String,
        allowList: List<PublicKeyCredentialDescriptor>,
        requireUserPresence: Boolean,
        requireUserVerification: Boolean,
        onCredentialSelect: suspend (List<IAuthApi.CredentialSelectionItem>) -> IAuthApi.CredentialSelectionItem?,
    ): Result<AuthenticatorAssertionResult> {
        val result = runCatching {
            val collectedClientData: CollectedClientData =
                CollectedClientData.newGet(origin, challenge)
            val hash = collectedClientData.hash
            var pin: String? = null
            val avaid: List<Pair<PublicKeyCredentialDescriptor, AuthenticatorGetAssertion.Response>>
            // Each allow-list entry is probed on its own, and only entries whose transports
            // include "usb" are tried. Entries with null transports are skipped, and so are
            // entries the authenticator rejects, because runCatching turns the error into null and
            // mapNotNull drops it.
            if (allowList.isNotEmpty()) {
                // 与允许列表的交集
                avaid = allowList.filter {
                    it.transports?.contains("usb") == true
                }.mapNotNull { cred ->
                    runCatching {
                        cred to session.authenticatorGetAssertion(hash, rpId, listOf(cred), false, false)
                            .getOrThrow()
                    }.getOrNull()
                }
            } else // 没有允许列表，需要验证uv，可以拿到所有credential
            {
                // Without an allow list the credentials must be discovered on the key, which this
                // code only attempts once clientPin is reported as true.
                val ai = getAuthenticatorInfo()
                if (ai.options?.clientPin != true) {
                    throw NoPinException()
                }
                // 使用pin auth
                val pinToken = getUvAuth(
                    inGa = false,
                    rpId = rpId,
                    clientDataHash = hash,
                )
                // Kept so that the verification step below reuses this PIN without prompting
                // again. After built-in verification it stays null, so that step verifies once
                // more.
                pin = pinToken.first
                val response: AuthenticatorGetAssertion.Response = session.authenticatorGetAssertion(
                    hash, rpId, emptyList(), false, true, pinToken.second
                ).getOrThrow()
                // This list shadows the allowList parameter only inside this block.
                val allowList = arrayListOf(
                    response.credential!! to response
                )
                // When the authenticator has not already let the user select one credential, the
                // rest are fetched one by one. For example, numberOfCredentials 3 gives two
                // authenticatorGetNextAssertion calls. A null or 0 count becomes 1, so no calls
                // are made. Failed responses, or responses without a credential, are skipped.
                if (response.userSelected != true) {
                    val n = (response.numberOfCredentials ?: 1).let {
                        if (it < 1) 1 else it
                    }
                    repeat(n - 1) {
                        val get = session.authenticatorGetNextAssertion().getOrNull()
                        val second = get?.credential
                        if (get != null && second != null) {
                            allowList.add(
                                second to get
                            )
                        }
                    }
                }
                avaid = allowList
            }
            // A null selection, or an id matching no candidate, leads to
            // CredentialNotFoundException.
            val selectItem = onCredentialSelect(avaid.map {
                IAuthApi.CredentialSelectionItem(it.first.id, it.second.user?.displayName)
            })
            val find = avaid.firstOrNull { it.first.id contentEquals selectItem?.credId }
                ?: throw CredentialNotFoundException(allowList)
            FidoLogger.logger.d(TAG) { "resNoUpUv:$find" }
            // Three outcomes. If verification is required, a token is obtained and a fresh
            // assertion is signed with both flags set. If presence is not required, the probe
            // response already held in find is returned without another touch. Otherwise a fresh
            // assertion is signed with only the first flag set.
            if (requireUserVerification) {
                val userList = getAuthenticatorInfo()
                val options = userList.options
                if (options?.clientPin != true) {
                    // not support clientPin
                    throw NoPinException()
                }
                // pin is non-null only after the PIN path ran in the no-allow-list branch. In that
                // case getUvAuth goes straight to getPinAuth with it.
                val pinToken = getUvAuth(
                    inGa = false,
                    rpId = rpId,
                    clientDataHash = hash,
                    pin = pin,
                )
                val submit = session.authenticatorGetAssertion(
                    hash, rpId, listOf(find.first), true, true, pinToken.second
                ).getOrThrow()
                FidoLogger.logger.i(TAG, "${submit.authenticatorData}")
                AuthenticatorAssertionResult(
                    collectedClientData.json,
                    find.first.id,
                    submit.user?.id,
                    submit.signature,
                    submit.authData,
                )
            } else if (!requireUserPresence) {
                // The signature and authData come from the earlier probe call, which was made with
                // both flags false.
                AuthenticatorAssertionResult(
                    collectedClientData.json,
                    find.first.id,
                    find.second.user?.id,
                    find.second.signature,
                    find.second.authData,
                )
            } else {
                val submit = session.authenticatorGetAssertion(
                    hash, rpId, listOf(find.first), true, false
                ).getOrThrow()
                FidoLogger.logger.i(TAG, "${submit.authenticatorData}")
                AuthenticatorAssertionResult(
                    collectedClientData.json,
                    find.first.id,
                    submit.user?.id,
                    submit.signature,
                    submit.authData,
                )
            }
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            FidoLogger.logger.w("RC:$TAG:getA", "${error.javaClass.simpleName}(${error.message})", error)
        }
        // On any failure the pending CTAP request is cancelled on the IO dispatcher. Errors from
        // cancel are swallowed, so the caller still receives the original failure.
        if (result.exceptionOrNull() != null) {
            // 取消本次fido请求
            FidoLogger.logger.w(TAG, "cancel ga")
            runCatching {
                //取消ga
                withContext(Dispatchers.IO) {
                    session.cancel()
                }
            }
        }
        return result
    }


    /**
     * Uses the session's cached info when it is present. Otherwise it sends a GetInfo command and
     * throws if that fails.
     */
    suspend fun getAuthenticatorInfo(): AuthenticatorGetInfo.AuthenticatorInfo =
        session.info ?: session.authenticatorGetInfo().getOrThrow()

    companion object {
        const val TAG = "USBAuthApi"
        // Formats the vendor and product ids as four hex digits for logs; for example, 255 and 16
        // give "00ff:0010". Permission is checked before the session is opened. Every failure,
        // including a failed ctapSession, is returned as a Result and logged.
        suspend fun create(
            origin: String,
            callInputPin: suspend (Throwable?) -> String,
            mUsbManager: UsbManager,
            usbDevice: UsbDevice,
        ):
                Result<USBAuthApi> {
            val result = runCatching {
                val device = "${"%04x".format(usbDevice.vendorId)}:${
                    "%04x".format(usbDevice.productId)
                }"
                FidoLogger.logger.i("$TAG.create", "try create usbAuthApi on device $device")
                if (!mUsbManager.hasPermission(usbDevice)) {
                    throw IllegalStateException("no permission to $device")
                }
                USBAuthApi(
                    origin,
                    ctapSession(mUsbManager, usbDevice).getOrThrow(),
                    callInputPin
                )
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                FidoLogger.logger.w("RC:$TAG.create", "${error.javaClass.simpleName}(${error.message})", error)
            }
            return result
        }


        // True exactly when the device exposes an interface that findFIDOHidInterface recognises.
        fun isCTAPDevice(usbDevice: UsbDevice): Boolean {
            val findFIDOHidInterface = usbDevice.findFIDOHidInterface()
            return findFIDOHidInterface != null
        }
    }

    /**
     * Combines the latest UI state with the latest presence update from the session. A null result means
     * the user has touched the key.
     */
    val upFlow: Flow<UpType?>
        get() {
            // Recomputed whenever either flow emits. The result is null whenever up is true. In
            // every other case, including a null up, the current UpType passes through unchanged.
            return _upFlow.combine(session.userPresence) { uv: UpType, up: Boolean? ->
                if (uv is UpUv) {
                    if (!uv.previousBlocked) {
                        if (up == null) {
                            return@combine uv
                        }
                    }
                }
                return@combine if (up == true) {
                    null
                } else {
                    uv
                }
            }
        }

    /**
     * Checks the exclude list first, then makes the credential with presence only, or with a token
     * when verification is required. Finally it builds a WebAuthn attestation object and client
     * data, both base64url-encoded.
     */
    override suspend fun makeCredential(
        challenge: String,
        rp: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        requireResidentKey: Boolean,
        requireUserPresence: Boolean,
        requireUserVerification: Boolean,
        excludeList: List<PublicKeyCredentialDescriptor>,
        attestation: String,
        extensions: Map<String, String>,
        pubKeyCredParams: List<PublicKeyCredentialParameters>,
    ): Result<CredentialCreationData> {
        val result = runCatching {
            // 检查当前验证器不在excludeList内
            if (excludeList.isNotEmpty()) {
                // Any successful assertion means the authenticator already holds an excluded
                // credential, so registration stops. A failed probe is ignored here, although
                // getAssertion cancels the session on its own failure path.
                val excludedResult = getAssertion(rp.id, challenge, excludeList, false, false)
                excludedResult.onSuccess {
                    throw CredentialExcludeException(it.credentialId)
                }
            }
            val userList = getAuthenticatorInfo()
            val collectedClientData: CollectedClientData =
                CollectedClientData.newCreate(origin, challenge)
            val hash = collectedClientData.hash
            // When verification is required, a synthetic PIN-required failure is produced. This
            // sends it into the same token path that handles a real PIN-required answer from the
            // presence-only request.
            val response = (if (requireUserVerification) {
                if (userList.options?.clientPin != true) {
                    throw NoPinException()
                }
                // 使用pin auth，CTAP2_ERR_PIN_REQUIRED
                Result.failure<AuthenticatorMakeCredential.Response>(CTAPException(54, false))
            } else {
                // 使用up auth
                session.authenticatorMakeCredential(
                    hash,
                    rp,
                    user,
                    pubKeyCredParams,
                    emptyList(),
                    null,
                    requireResidentKey,
                )
            }).getOrElse {
                // Only the PIN-required code leads to a token retry. The token is requested with
                // inGa true and the relying party id.
                if (it is CTAPException) {
                    if (it.code.toInt() == 54) {
                        FidoLogger.logger.w(TAG, "Need pin,rpId:${rp.id}")
                        val pinToken = getUvAuth(
                            inGa = true, rpId = rp.id, clientDataHash = hash,
                        )
                        session.authenticatorMakeCredential(
                            hash,
                            rp,
                            user, pubKeyCredParams,
                            emptyList(), pinToken.second, requireResidentKey
                        ).getOrThrow()
                    } else {
                        throw it
                    }
                } else {
                    throw it
                }
            }
            val authenticatorData = response.authenticatorData
            FidoLogger.logger.i(TAG, "$authenticatorData")
            // The !! requires the authenticator data to carry attested credential data; a response
            // without it fails the whole call.
            val credentialId =
                ByteArrayUtil.encodeBase64URL(authenticatorData.attestedCredentialData!!.credentialId)
            // For attestation "none" the authenticator's statement is dropped and replaced by fmt
            // "none" with an empty attStmt. Any other value forwards the authenticator's fmt and
            // attStmt unchanged.
            val attestationObject = if (attestation == "none") {
                FidoLogger.logger.i(TAG, "buildAttestationObject,NoneFmt")
                CBORKv(
                    listOf(
                        CBORString("authData") to CBORByteArray(response.authData),
                        CBORString("fmt") to CBORString("none"),
                        CBORString("attStmt") to CBORKv(emptyList())
                    )
                )
            } else {
                CBORKv(
                    listOf(
                        CBORString("authData") to CBORByteArray(response.authData),
                        CBORString("fmt") to CBORString(response.fmt),
                        CBORString("attStmt") to response.attStmt
                    )
                )
            }
            // The same base64url credential id is passed as the first two arguments. The response
            // holds the CBOR-encoded attestation object and the client data JSON, both
            // base64url-encoded, and reports "usb" as the only transport.
            CredentialCreationData(
                credentialId,
                credentialId,
                CredentialCreationData.Response(
                    ByteArrayUtil.encodeBase64URL(CBOREncoder.encode(attestationObject)),
                    ByteArrayUtil.encodeBase64URL(collectedClientData.json.encodeToByteArray()),
                    listOf("usb")
                ),
                "public-key",
                emptyMap()
            )
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            FidoLogger.logger.w("RC:$TAG:mkCred", "${error.javaClass.simpleName}(${error.message})", error)
        }
        // Same cleanup as in getAssertion: the pending request is cancelled, and any error from
        // cancel is ignored.
        if (result.exceptionOrNull() != null) {
            // 取消本次fido请求
            FidoLogger.logger.w(TAG, "cancel mk")
            runCatching {
                //取消mkCredential
                withContext(Dispatchers.IO) {
                    session.cancel()
                }
            }
        }
        return result
    }

}
