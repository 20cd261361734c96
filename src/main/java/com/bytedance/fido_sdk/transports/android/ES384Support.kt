/*
 * Implements ES384: P-384 keys limited to SHA-384, created through the shared ECKeySupport flow.
 * parameterSpecBuilder fixes the curve and digest, coseKey cuts the encoded public key into raw x
 * and y, and sign reloads the private key from the Android Keystore by alias and signs with
 * SHA384withECDSA.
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
 * "ES384" 支持<br/>
 * secp384r1 曲线<br/>
 */
@RequiresApi(Build.VERSION_CODES.M)
internal object ES384Support : ECKeySupport(-35, 2) { // COSE alg ES384, curve P-384
    /**
     * The key may only be signed with SHA-384, so sign must use the matching algorithm name.
     */
    override fun parameterSpecBuilder(alias: String): KeyGenParameterSpec.Builder =
        KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_SIGN
        ).setAlgorithmParameterSpec(
            ECGenParameterSpec(CurveType.P384)
        ).setDigests(KeyProperties.DIGEST_SHA384)

    override fun coseKey(publicKey: ECPublicKey): COSEKey {
        FidoLogger.logger.i(TAG, "size:${publicKey.encoded.size}")
        // The X.509 encoding of a P-384 key is 120 bytes: a 23-byte header, the 0x04 marker at
        // index 23, then 48 bytes of x and 48 of y.
        assert(publicKey.encoded.size == 24 + 96)
        // The end is exclusive, so 24 until 72 gives the 48 bytes of x and 72 until 120 gives y.
        val x: ByteArray = publicKey.encoded.copyOfRange(24, 72)
        val y: ByteArray = publicKey.encoded.copyOfRange(72, 120)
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
        val signer = Signature.getInstance(SignAlgorithmType.SHA384WithECDSA)
        signer.initSign(privateKey)
        signer.update(data)
        // The result is an ASN.1 DER-encoded ECDSA signature, not raw r and s.
        return signer.sign()
    }

    private const val TAG: String = "ES384Support"
}
