/*
 * Runs a user verification step as a suspend function and wraps its outcome in a Result. On API
 * levels above 29, unless forceUseCredential is set, it asks BiometricManager whether strong
 * biometrics or a device credential can be used. It then builds a BiometricPrompt limited to one
 * of them and resumes the coroutine from the prompt callbacks. Otherwise it hands off to
 * LegacyUnlockKeystoreActivity and resumes with null on success. Failures become
 * UnsupportedAuthError, BMAuthError or LegacyAuthError inside the Result and are logged. A weak
 * reference to the last prompt started lets each new prompt cancel the previous one.
 */
package com.bytedance.fido_sdk.transports.android

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.bytedance.fido_sdk.FidoLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@RequiresApi(Build.VERSION_CODES.M)
internal object PlatformAuth {
    /**
     * Held weakly so this object does not by itself keep an old prompt, and the activity it was
     * built for, reachable.
     */
    private var currPrompt: WeakReference<BiometricPrompt> = WeakReference(null)
    const val TAG = "PlatformAuth"
    private fun auth(
        prompt: BiometricPrompt,
        promptInfo: BiometricPrompt.PromptInfo,
        crypoObject: BiometricPrompt.CryptoObject? = null
    ) = synchronized(this) {
        currPrompt.get()?.cancelAuthentication()
        currPrompt = WeakReference(prompt)
        if (crypoObject == null) {
            prompt.authenticate(promptInfo)
        } else {
            prompt.authenticate(promptInfo, crypoObject)
        }
    }

    suspend fun callDefault(
        activity: FragmentActivity,
        title: String,
        subTitle: String,
        description: String,
        negativeText: String,
        forceUseCredential: Boolean = false,
    ): Result<BiometricPrompt.AuthenticationResult?> {
        return runCatching {
            // Errors passed to resumeWithException are rethrown at this suspension point and
            // caught by the surrounding runCatching.
            suspendCancellableCoroutine<BiometricPrompt.AuthenticationResult?> { cont ->
                // Above Android 10 use BiometricPrompt, otherwise fall back to the keyguard credential screen
                if (Build.VERSION.SDK_INT > 29
                    && forceUseCredential.not()
                ) {
                    val biometricManager = BiometricManager.from(activity)

                    val canUseBio =
                        biometricManager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
                    val canUseCredential =
                        biometricManager.canAuthenticate(DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS
                    // Example: with no strong biometric enrolled but a PIN set, canUseBio is false
                    // and canUseCredential is true, so the device-credential prompt is used.
                    val isAnyAvailable = canUseBio || canUseCredential
                    FidoLogger.logger.i(TAG, "canAuth:strongBio($canUseBio),deviceCred($canUseCredential)")
                    if (!isAnyAvailable) {
                        // Neither authenticator is usable, so no prompt is shown and the Result
                        // fails with UnsupportedAuthError.
                        cont.resumeWithException(
                            UnsupportedAuthError(
                                true,
                                true
                            )
                        )
                    } else {
                        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
                        if (canUseBio) {
                            FidoLogger.logger.i(TAG, "useStrongBio")
                            // A prompt limited to BIOMETRIC_STRONG requires negative button text
                            // to build. setConfirmationRequired asks for an explicit confirm after
                            // passive biometrics.
                            promptInfoBuilder.setConfirmationRequired(true)
                            promptInfoBuilder.setNegativeButtonText(negativeText)
                            promptInfoBuilder.setAllowedAuthenticators(BIOMETRIC_STRONG)
                        } else {
                            FidoLogger.logger.i(TAG, "useDeviceCred")
                            // No negative button is set here, since the builder rejects one when
                            // DEVICE_CREDENTIAL is allowed.
                            promptInfoBuilder.setAllowedAuthenticators(DEVICE_CREDENTIAL)
                        }
                        val promptInfo = promptInfoBuilder.apply {
                            setTitle(title)
                            setSubtitle(subTitle)
                            setDescription(description)
                        }.build()
                        val prompt =
                            BiometricPrompt(
                                activity,
                                object : BiometricPrompt.AuthenticationCallback() {
                                    override fun onAuthenticationError(
                                        errorCode: Int,
                                        errString: CharSequence,
                                    ) {
                                        // Covers user cancellation and taps on the negative button
                                        // as well, with BiometricPrompt's error code and message
                                        // carried in BMAuthError.
                                        cont.resumeWithException(
                                            BMAuthError(
                                                true,
                                                true,
                                                errorCode,
                                                errString
                                            )
                                        )
                                    }

                                    override fun onAuthenticationSucceeded(
                                        result: BiometricPrompt.AuthenticationResult,
                                    ) {
                                        FidoLogger.logger.i(TAG, "auth success, type=${result.authenticationType}")
                                        // The result carries no CryptoObject because auth is
                                        // called without one. A single failed match does not
                                        // resume the coroutine, since onAuthenticationFailed is
                                        // not overridden.
                                        cont.resume(result)
                                    }
                                })
                        auth(prompt, promptInfo)
                    }
                } else {
                    // Reached on API 29 and below, or when forceUseCredential is true on any
                    // version.
                    FidoLogger.logger.i(TAG, "useLegacy")
                    // The keyguard screen yields no AuthenticationResult, so success resumes with
                    // null, and callers must accept a null value inside a successful Result.
                    LegacyUnlockKeystoreActivity.launch(activity, title, subTitle, description, onSuccess = {
                        cont.resume(null)
                    }, onFailed = {
                        cont.resumeWithException(LegacyAuthError())
                    })
                }
            }
        }.onFailure {
            // Logs every failure, including cancellation of the waiting coroutine, and returns the
            // failed Result unchanged.
            FidoLogger.w("RC:$TAG:callDefault", it)
        }
    }
}
