/*
 * Implements ES256: P-256 keys limited to SHA-256, created through the shared ECKeySupport flow.
 * parameterSpecBuilder fixes the curve and digest, coseKey cuts the encoded public key into raw x
 * and y, and sign reloads the private key from the Android Keystore by alias and signs with
 * SHA256withECDSA.
 */
package com.bytedance.fido_sdk.transports.android

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.transports.common.COSEKey
import com.bytedance.fido_sdk.transports.common.COSEKeyEC2
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

/**
 * "ES256" 支持<br/>
 * secp256r1 曲线<br/>
 */
@RequiresApi(Build.VERSION_CODES.M)
internal object ES256Support : ECKeySupport(-7, 1) { // COSE alg ES256, curve P-256
    /**
     * The key may only be signed with SHA-256, so sign must use the matching algorithm name.
     */
    override fun parameterSpecBuilder(alias: String): KeyGenParameterSpec.Builder =
        KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_SIGN
        ).setAlgorithmParameterSpec(
            ECGenParameterSpec(CurveType.P256)
        ).setDigests(KeyProperties.DIGEST_SHA256)

    override fun coseKey(publicKey: ECPublicKey): COSEKey {
        FidoLogger.logger.i(TAG, "size:${publicKey.encoded.size}")
        // The X.509 encoding of a P-256 key is 91 bytes: a 26-byte header, the 0x04
        // uncompressed-point marker at index 26, then 32 bytes of x and 32 of y.
        assert(publicKey.encoded.size == 27 + 64)
        // The copyOfRange end is exclusive, so 27 until 59 gives the 32 bytes of x and 59 until 91
        // gives y.
        val x: ByteArray = publicKey.encoded.copyOfRange(27, 59)
        val y: ByteArray = publicKey.encoded.copyOfRange(59, 91)
        return COSEKeyEC2(
            alg = alg,
            crv = crv,
            x = x,
            y = y,
            originalPublicKey = publicKey
        )
    }

    override fun sign(alias: String, data: ByteArray): ByteArray {
        val keyStore = KeyStore.getInstance(KeyApi.KeyStoreType.Android)
        keyStore.load(null)
        // Keystore keys take no password, and getKey returns null for an unknown alias, which
        // makes this cast throw.
        val privateKey = keyStore.getKey(alias, null) as PrivateKey
        val signer = Signature.getInstance(SignAlgorithmType.SHA256WithECDSA)
        signer.initSign(privateKey)
        signer.update(data)
        // The result is an ASN.1 DER-encoded ECDSA signature, not raw r and s.
        return signer.sign()
    }

    private const val TAG: String = "ES256Support"
}
