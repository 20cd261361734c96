package unnamed

import androidx.credentials.webauthn.Cbor
import kotlin.jvm.internal.Ref

// SortComparator's type 2: a copy of androidx.credentials' Cbor map-key comparator lambda. Out of
// the build (copy of androidx.credentials).
class SortComparatorCopy(
    @JvmField val target: Any?,
    @JvmField val type: Int
) : Comparator<Any?> {

    override fun compare(obj: Any?, obj2: Any?): Int {
        when (type) {
            2 -> {
                val keyBytes1 = obj as ByteArray?
                val keyBytes2 = obj2 as ByteArray?
                return Cbor.a(target as Ref.ObjectRef<*>, keyBytes1, keyBytes2)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                return ((target as (Any?, Any?) -> Any?).invoke(obj, obj2) as Number).toInt()
            }
        }
    }
}
