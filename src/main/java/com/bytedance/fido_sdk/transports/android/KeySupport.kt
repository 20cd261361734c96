/*
 * Base for the algorithm-specific key types, plus the registry that picks one by COSE algorithm
 * number. keySupports maps each supported number to its singleton object. By default,
 * createCOSEKeyPair requires user authentication but not an unlocked device, attestation or
 * StrongBox, unless the caller asks for them.
 */
package com.bytedance.fido_sdk.transports.android

import android.os.Build
import androidx.annotation.RequiresApi
import com.bytedance.fido_sdk.transports.common.COSEKey

@RequiresApi(Build.VERSION_CODES.M)
sealed class KeySupport(val alg: Int) {
    companion object {
        /**
         * 支持 Android java 层密钥对象的算法列表
         */
        val keySupports: Map<Int, KeySupport> = mapOf(
            -7 to ES256Support,
            -35 to ES384Support,
            -36 to ES512Support
        )
    }

    abstract fun createCOSEKeyPair(
        alias: String,
        unlockedDeviceRequired: Boolean = false,
        attestationChallenge: ByteArray? = null,
        userAuthRequired: Boolean = true,
        useSecurityModule: Boolean = false
    ): COSEKey

    /**
     * Signs data with the private key stored under alias, so createCOSEKeyPair must have run for
     * that alias first.
     */
    abstract fun sign(alias: String, data: ByteArray): ByteArray
}
