/*
 * Implements ES512: P-521 keys limited to SHA-512, created through the shared ECKeySupport flow.
 * parameterSpecBuilder fixes the curve and digest, coseKey cuts the encoded public key into raw x
 * and y, and sign reloads the private key from the Android Keystore by alias and signs with
 * SHA512withECDSA.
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
 * "ES512" 支持<br/>
 * secp521r1 曲线<br/>
 */
@RequiresApi(Build.VERSION_CODES.M)
internal object ES512Support : ECKeySupport(-36, 3) { // COSE alg ES512, curve P-521
    /**
     * The key may only be signed with SHA-512, so sign must use the matching algorithm name.
     */
    override fun parameterSpecBuilder(alias: String): KeyGenParameterSpec.Builder =
        KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_SIGN
        ).setAlgorithmParameterSpec(
            ECGenParameterSpec(CurveType.P521)
        ).setDigests(KeyProperties.DIGEST_SHA512)

    override fun coseKey(publicKey: ECPublicKey): COSEKey {
        FidoLogger.logger.i(TAG, "size:${publicKey.encoded.size}")
        // The X.509 encoding of a P-521 key is 158 bytes: a 25-byte header, the 0x04 marker at
        // index 25, then 66 bytes each of x and y, since 521 bits round up to 66 bytes.
        assert(publicKey.encoded.size == 26 + 132)
        // The end is exclusive, so 26 until 92 gives the 66 bytes of x and 92 until 158 gives y.
        val x: ByteArray = publicKey.encoded.copyOfRange(26, 92)
        val y: ByteArray = publicKey.encoded.copyOfRange(92, 158)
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
        val signer = Signature.getInstance(SignAlgorithmType.SHA512WithECDSA)
        signer.initSign(privateKey)
        signer.update(data)
        // The result is an ASN.1 DER-encoded ECDSA signature, not raw r and s.
        return signer.sign()
    }

    private const val TAG: String = "ES512Support"
}
