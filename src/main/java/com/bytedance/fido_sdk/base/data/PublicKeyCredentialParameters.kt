/*
 * Holds one credential type and algorithm pair, which is either built directly or parsed from a
 * CBOR map with the string keys type and alg.
 */
package com.bytedance.fido_sdk.base.data

import com.bytedance.cbor.CBORItem
import com.bytedance.cbor.CBORKv
import com.bytedance.cbor.CBORNum
import com.bytedance.cbor.CBORString
import com.bytedance.cbor.unwrapStringMap

data class PublicKeyCredentialParameters(
    val type: String,
    val alg: Int,
) {
    companion object {
        fun publicKey(alg: Int) = PublicKeyCredentialParameters("public-key", alg)

        /**
         * The casts throw ClassCastException if item is not a map or a value has another CBOR
         * type; alg is narrowed from Long to Int.
         */
        fun fromCBOR(item: CBORItem): PublicKeyCredentialParameters {
            with((item as CBORKv).unwrapStringMap().first) {
                val type = (get("type") as CBORString).value
                val alg = (get("alg") as CBORNum).value
                return PublicKeyCredentialParameters(
                    type = type,
                    alg = alg.toInt()
                )
            }
        }
    }
}
