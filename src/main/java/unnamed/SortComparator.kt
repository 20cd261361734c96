package unnamed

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
            // Types 0, 1 and 3 (cast rooms, security config items) are not made: those lists sort
            // with their own comparators. Type 2 is androidx.credentials' Cbor key order
            // (SortComparatorCopy.kt).
            else -> {
                @Suppress("UNCHECKED_CAST")
                return ((target as (Any?, Any?) -> Any?).invoke(obj, obj2) as Number).toInt()
            }
        }
    }
}
