/*
 * Runs a version-1 PIN/UV auth handshake with an authenticator over a RawCTAPSession and derives
 * auth values from it. The create factory fetches the authenticator's EC public key, and the
 * constructor combines it by ECDH with a P-256 platform key pair and hashes the result into one
 * shared secret. That secret serves as the AES key for encrypting PINs and decrypting returned
 * tokens, and as the HMAC key for PIN-setting auth values. Tokens decrypted this way then key the
 * HMAC over caller data; every suspending call returns a kotlin.Result instead of throwing.
 */
package com.bytedance.fido_sdk.transports.usb.session

import com.bytedance.cbor.CBORItem
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.base.ByteArrayUtil
import com.bytedance.fido_sdk.base.buildByteArray
import com.bytedance.fido_sdk.transports.common.COSEKeyEC2

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECFieldFp
import java.security.spec.ECParameterSpec
import java.security.spec.ECPublicKeySpec
import java.security.spec.EllipticCurve

import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * A fresh platform key pair is generated unless one is passed in, and the shared secret is fixed
 * for the whole life of the instance.
 */
class PinUvAuthV1Session(
    val ctapSession: RawCTAPSession,
    val authenticatorKeyAgreement: COSEKeyEC2,
    val platformKeyPair: KeyPair = generateP256ECKeyPair()
) {
    companion object {
        const val TAG      = "PinUvAuthV1Session"
        const val protocolVersion = 1

        /**
         * HMAC-SHA-256 yields 32 bytes and only bytes 0 to 15 are kept, so every auth value built
         * here is 16 bytes.
         */
        fun hmacSha256L16(secret: ByteArray, data: ByteArray): ByteArray {
            // mac = hmac sha256
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(secret, "HmacSHA256"))
            return mac.doFinal(data).copyOfRange(0, 16)
        }

        private fun generateP256ECKeyPair(): KeyPair {
            val keyPairGenerator = KeyPairGenerator.getInstance("EC")
            keyPairGenerator.initialize(SECP256R1.SPEC)
            return keyPairGenerator.genKeyPair()
        }

        private fun publicKeyFrom(ec: COSEKeyEC2): PublicKey {
            val kf = KeyFactory.getInstance("EC")
            // Coordinates are read with signum 1 so a leading byte of 0x80 or above is not taken
            // as a negative number.
            return kf.generatePublic(ECPublicKeySpec(java.security.spec.ECPoint(BigInteger(1, ec.x), BigInteger(1, ec.y)), SECP256R1.SPEC))
        }

        /**
         * Builds the platform's COSE key from the JCA public key, keeping the JCA key as the last
         * argument.
         */
        private fun toKeyAgreementCOSEKey(key: ECPublicKey): COSEKeyEC2 {
            val w = key.w
            // coordinates as 32-byte big-endian values, left-padded with zeros when shorter
            return COSEKeyEC2(
                -25,
                SECP256R1.crv(),
                w.affineX.toByteArray().let {
                    // BigInteger.toByteArray may add a sign byte or drop leading zeros: 33 bytes
                    // keep the last 32, while 30 bytes get two zero bytes in front.
                    if (it.size >= 32) it.copyOfRange(it.size - 32, it.size) else ByteArray(32 - it.size) + it
                },
                w.affineY.toByteArray().let {
                    if (it.size >= 32) it.copyOfRange(it.size - 32, it.size) else ByteArray(32 - it.size) + it
                },
                key
            )
        }

        suspend fun create(session: RawCTAPSession): kotlin.Result<PinUvAuthV1Session> = runCatching {
            // getOrThrow turns a failed request into an exception so runCatching returns it as a
            // failure, which onFailure then logs.
            val authenticatorKeyAgreement = session.authenticatorClientPinKeyAgreement(1)
            PinUvAuthV1Session(session, authenticatorKeyAgreement.getOrThrow())
       }.onFailure {
            FidoLogger.w("RC:$TAG:create", it)
        }
    }

    object SECP256R1 {
        val P = BigInteger("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF", 16)
        val A = BigInteger("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFC", 16)
        val B = BigInteger("5AC635D8AA3A93E7B3EBBD55769886BC651D06B0CC53B0F63BCE3C3E27D2604B", 16)
        val G = java.security.spec.ECPoint(
            BigInteger("6B17D1F2E12C4247F8BCE6E563A440F277037D812DEB33A0F4A13945D898C296", 16),
            BigInteger("4FE342E2FE1A7F9B8EE7EB4A7C0F9E162BCE33576B315ECECBB6406837BF51F5", 16)
        )
        val N = BigInteger("FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", 16)
        const val H = 1
        /**
         * The prime field P, coefficients A and B, base point G, order N and cofactor H form one
         * curve spec, used both to generate platform keys and to rebuild the authenticator key, so
         * both keys lie on the same curve as ECDH requires.
         */
        val SPEC = ECParameterSpec(EllipticCurve(ECFieldFp(P), A, B), G, N, H)
        fun crv(): Int = 1 /* P-256 */
    }

    private val generateSharedSecret: ByteArray
    private val platformKeyAgreement: COSEKeyEC2

    init {
        val keyAgreement = KeyAgreement.getInstance("ECDH")
        keyAgreement.init(platformKeyPair.private)
        // Any exception here leaves the constructor; through create it becomes a failed Result.
        keyAgreement.doPhase(publicKeyFrom(authenticatorKeyAgreement), true)
        val sharedSecret = keyAgreement.generateSecret()
        // Hashing gives 32 bytes, so the AES cipher below runs with a 256-bit key.
        this.generateSharedSecret = ByteArrayUtil.sha256(sharedSecret)
        this.platformKeyAgreement = toKeyAgreementCOSEKey(platformKeyPair.public as ECPublicKey)
    }

    private fun decryptPinToken(encrypted: ByteArray): ByteArray {
        val keySpec = SecretKeySpec(this.generateSharedSecret, "AES")
        val iv = IvParameterSpec(ByteArray(16) {0})
        // With NoPadding the input length must be a multiple of 16 bytes, or doFinal throws.
        val decryptCipher = Cipher.getInstance("AES/CBC/NoPadding")
        decryptCipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
        return decryptCipher.doFinal(encrypted)
    }

    private fun getPinEnc(plain: ByteArray): ByteArray {
        val keySpec = SecretKeySpec(this.generateSharedSecret, "AES")
        val iv = IvParameterSpec(ByteArray(16) {0})
        val encryptCipher = Cipher.getInstance("AES/CBC/NoPadding")
        encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
        return encryptCipher.doFinal(plain)
    }

    suspend fun getPinToken(pin: String): kotlin.Result<ByteArray> = runCatching {
        // The PIN's UTF-8 bytes are hashed and cut to 16 bytes, exactly one AES block, so pinEnc
        // is 16 bytes.
        val pinEnc = getPinEnc(ByteArrayUtil.sha256(pin.toByteArray()).copyOfRange(0, 16))
        val encryptedPinToken = ctapSession.authenticatorClientPinGetPinToken(
            protocolVersion,
            platformKeyAgreement,
            pinEnc
        ).getOrThrow()
        // The token from the authenticator is encrypted under the same shared secret, so it
        // decrypts here.
        decryptPinToken(encryptedPinToken)
    }

    private suspend fun getUvToken(permission: Int, rpId: String? = null): kotlin.Result<ByteArray> = runCatching {
        decryptPinToken(ctapSession.authenticatorClientPinGetUvToken(
            1,
            platformKeyAgreement,
            permission,
            rpId
        ).getOrThrow())
    }

    /**
     * Each call fetches a new PIN token, so every auth value costs one extra round trip to the
     * authenticator.
     */
    suspend fun getPinAuth(pin: String, data: ByteArray): kotlin.Result<ByteArray> = runCatching {
        // mac = hmac sha256
        hmacSha256L16(getPinToken(pin).getOrThrow(), data)
    }.onFailure {
        FidoLogger.w("RC:$TAG:getPinAuth", it)
    }

    suspend fun newPin(newPin: String): kotlin.Result<CBORItem?> = runCatching {
        val newPinEnc = getPinEnc(
                buildByteArray {
                    newPin.toByteArray().let {
                        write(it)
                        // The PIN is zero-filled to 64 bytes: "1234" gives 4 bytes plus 60 zeros,
                        // which encrypt to four 16-byte blocks.
                        for (i in 0 until 64 - it.size) {
                            write(0)
                        }
                    }
                }
        )

        FidoLogger.logger.d(TAG) { "newPinLen:${newPinEnc.size}" }
        // This auth is keyed by the shared secret itself, since no token exists before a PIN is
        // set.
        val pinAuth = hmacSha256L16(generateSharedSecret, buildByteArray {
            write(newPinEnc)
        })
        ctapSession.authenticatorClientPinNewPin(
            1,
            platformKeyAgreement,
            pinAuth,
            newPinEnc
        ).getOrThrow()
    }.onFailure {
        FidoLogger.w("RC:$TAG:newPin", it)
    }

    suspend fun changePin(oldPin: String, newPin: String): kotlin.Result<CBORItem?> = runCatching {
        val oldPinEnc = getPinEnc(ByteArrayUtil.sha256(oldPin.toByteArray()).copyOfRange(0, 16))
        FidoLogger.logger.d(TAG) { "oldPinLen:${oldPinEnc.size}" }

        val newPinEnc = getPinEnc(buildByteArray {
            newPin.toByteArray().let {
                write(it)
                for (i in 0 until 64 - it.size) {
                    write(0)
                }
            }
        })
        FidoLogger.logger.d(TAG) { "newPinLen:${newPinEnc.size}" }

        // The MAC covers newPinEnc followed by oldPinEnc, and the authenticator checks the same
        // order.
        val pinAuth = hmacSha256L16(generateSharedSecret, buildByteArray {
            write(newPinEnc)
            write(oldPinEnc)
        })

        ctapSession.authenticatorClientPinChangePin(
            1,
            platformKeyAgreement,
            pinAuth,
            oldPinEnc,
            newPinEnc
        ).getOrThrow()
    }

    suspend fun getUvAuth(data: ByteArray,
                          rpId: String? = null,
                          makeCredential: Boolean = false,
                          getAssertion: Boolean = false,
                          credentialManagement: Boolean = false
    ): kotlin.Result<ByteArray> = runCatching {
        // permission bits: 1 = makeCredential, 2 = getAssertion, 4 = credentialManagement
        var permission = if (makeCredential) 1 else 0
        // Flags combine bitwise: makeCredential with getAssertion gives 1 or 2 = 3.
        if (getAssertion) permission = permission or 2
        if (credentialManagement) permission = permission or 4
        // The UV token is requested under the combined permission and optional rpId, then keys the
        // 16-byte HMAC over data.
        hmacSha256L16(getUvToken(permission, rpId).getOrThrow(), data)
    }.onFailure {
        FidoLogger.w("RC:$TAG:getUvAuth", it)
    }
}
