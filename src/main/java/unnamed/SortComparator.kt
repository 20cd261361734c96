package unnamed

import androidx.credentials.webauthn.Cbor
import com.bytedance.topgo.activity.CastActivateActivity
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel
import kotlin.jvm.internal.Ref

class SortComparator(
    @JvmField val target: Any?,
    @JvmField val type: Int
) : Comparator<Any?> {

    /**
     * `type` chooses the ordering. For type 2 both items must be ByteArray, and for the default
     * case target must return a Number.
     */
    override fun compare(obj: Any?, obj2: Any?): Int {
        when (type) {
            0 -> return CastActivateActivity.compareRooms(target as ComparisonFunction, obj, obj2)
            1 -> return CastActivateActivity.compareRoomsReversed(target as ComparisonFunction, obj, obj2)
            2 -> {
                val keyBytes1 = obj as ByteArray?
                val keyBytes2 = obj2 as ByteArray?
                return Cbor.a(target as Ref.ObjectRef<*>, keyBytes1, keyBytes2)
            }
            3 -> return SecurityConfigViewModel.compareItems(target as ComparisonFunction, obj, obj2)
            else -> return ((target as ComparisonFunction).invoke(obj, obj2) as Number).toInt()
        }
    }
}
