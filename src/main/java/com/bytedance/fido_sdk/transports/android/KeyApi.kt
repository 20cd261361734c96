/*
 * Groups the Android Keystore helpers shared by the key types. It holds constants for the keystore
 * provider and attestation formats, and provides a per-alias dump of key details, an alias check
 * and a filter from requested COSE algorithms to supported key types. Each call opens and loads
 * the keystore again, so no state carries over between calls.
 */
package com.bytedance.fido_sdk.transports.android

import android.os.Build
import android.security.keystore.KeyInfo
import androidx.annotation.RequiresApi
import com.bytedance.fido_sdk.FidoLogger
import com.bytedance.fido_sdk.base.data.PublicKeyCredentialParameters
import java.security.KeyFactory
import java.security.KeyStore

object KeyApi {
    const val TAG = "KeyApi"

    object KeyStoreType {
        const val Android = "AndroidKeyStore"
    }

    object AttestationFormatType {
        const val None = "none"
        const val Packed = "packed"
        const val AndroidKey = "android-key"
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getAllKeyInfo(): Map<String, KeyInfo?> {
        val keystore = KeyStore.getInstance(KeyStoreType.Android)
        keystore.load(null)
        // Each alias maps to its KeyInfo, or to null when reading it fails, so one unreadable
        // entry does not stop the rest.
        return keystore.aliases().toList().associateWith {
            runCatching {
                val key = keystore.getKey(it, null)
                // Only a KeyFactory from the AndroidKeyStore provider can turn a keystore key into
                // a KeyInfo spec.
                val keyFactory = KeyFactory.getInstance(key.algorithm, KeyStoreType.Android)
                keyFactory.getKeySpec(key, KeyInfo::class.java) as KeyInfo
            }.onFailure { throwable ->
                FidoLogger.logger.e(TAG, "getKeyInfo error!", throwable)
            }.getOrNull()
        }
    }

    fun hasKey(alias: String): Boolean {
        val keyStore = KeyStore.getInstance(KeyStoreType.Android)
        keyStore.load(null)
        return keyStore.containsAlias(alias)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun queryKeySupport(supportAlgList: List<PublicKeyCredentialParameters>): List<KeySupport> {
        return mutableListOf<KeySupport>().apply {
            supportAlgList.forEach { param ->
                KeySupport.keySupports[param.alg]?.let {
                    add(it)
                }
            }
        }
    }
}
