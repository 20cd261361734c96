/*
 * Comparator branch for type 2: both operands are cast to nullable byte arrays and compared by
 * Cbor.a, which also receives the captured reference target.
 */
package unnamed

import androidx.credentials.webauthn.Cbor
import kotlin.jvm.internal.Ref

// SortComparator's type 2: a copy of androidx.credentials' Cbor map-key comparator lambda. Out of
// the build (copy of androidx.credentials).
            2 -> {
                val keyBytes1 = obj as ByteArray?
                val keyBytes2 = obj2 as ByteArray?
                return Cbor.a(target as Ref.ObjectRef<*>, keyBytes1, keyBytes2)
            }
