/*
 * Generates elliptic-curve signing key pairs in the Android Keystore and returns the public half
 * as a COSE key. createCOSEKeyPair holds the shared steps. It gets a curve-specific spec builder
 * from parameterSpecBuilder, adds the access rules the caller chose, generates the pair and passes
 * the public key to coseKey for conversion. Subclasses supply only the curve, the digest and the
 * public-key layout. The private key stays in the keystore under alias, where the subclasses' sign
 * looks it up.
 */
package com.bytedance.fido_sdk.transports.android

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import com.bytedance.fido_sdk.transports.common.COSEKey
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey

@RequiresApi(Build.VERSION_CODES.M)
sealed class ECKeySupport(alg: Int, val crv: Int) : KeySupport(alg) {
    /**
     * JCA signature names, used by each subclass's sign to match the digest fixed at key
     * generation.
     */
    object SignAlgorithmType {
        const val SHA256WithECDSA = "SHA256withECDSA"
        const val SHA384WithECDSA = "SHA384withECDSA"
        const val SHA512WithECDSA = "SHA512withECDSA"
    }

    /**
     * Standard curve names handed to ECGenParameterSpec by the subclasses.
     */
    object CurveType {
        const val P256 = "secp256r1"
        const val P384 = "secp384r1"
        const val P521 = "secp521r1"
    }

    override fun createCOSEKeyPair(
        alias: String,
        unlockedDeviceRequired: Boolean,
        attestationChallenge: ByteArray?,
        userAuthRequired: Boolean,
        useSecurityModule: Boolean
    ): COSEKey {
        val keyPairGenerator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC,
            KeyApi.KeyStoreType.Android
        )
        val builder: KeyGenParameterSpec.Builder = parameterSpecBuilder(alias).also {
            if (userAuthRequired) {
                it
                    .setUserAuthenticationRequired(true)

                // On API 30 and later, a timeout of 0 makes every use of the key require a fresh
                // strong biometric or device-credential check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    it.setUserAuthenticationParameters(
                        0,
                        KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL
                    )
                } else {
                    // The key stays usable for 5 seconds after the user authenticates.
                    it.setUserAuthenticationValidityDurationSeconds(5)
                }
            }
            // Both options need API 28, so older devices skip them without error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.setUnlockedDeviceRequired(unlockedDeviceRequired)
                // A StrongBox key lives in the separate security chip.
                if (useSecurityModule) {
                    it.setIsStrongBoxBacked(true)
                }
            }
            // Attestation needs API 24, and a null challenge leaves it unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                attestationChallenge?.let { challenge ->
                    it.setAttestationChallenge(challenge)
                }
            }
        }
        // initialize must run before generateKeyPair, and the key is stored under alias when the
        // pair is generated.
        keyPairGenerator.initialize(
            builder.build()
        )
        val keyPair = keyPairGenerator.generateKeyPair()
        // The cast holds because the generator was created for KEY_ALGORITHM_EC.
        val publicKey: ECPublicKey = keyPair.public as ECPublicKey
        return coseKey(publicKey)
    }

    /**
     * Must return a builder that already fixes the curve, digest and purpose for the subclass's
     * algorithm.
     */
    abstract fun parameterSpecBuilder(alias: String): KeyGenParameterSpec.Builder

    /**
     * Must turn the generated public key into raw coordinates for the subclass's curve.
     */
    abstract fun coseKey(publicKey: ECPublicKey): COSEKey
}
