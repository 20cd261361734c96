/*
 * A read-only set view over a WeakConcurrentMap that takes its size from the map. Its iterator
 * walks the map's table as read through CORE_UPDATER when iteration starts, passing entries
 * through transform.
 */
package unnamed

class TransformedValuesView<K, V, T>(
    val source: WeakConcurrentMap<K, V>,
    val transform: (K, V) -> T
) : SizedSet<T>() {

    override val size: Int
        get() = source.size

    /**
     * Adding is unsupported because values come only from the map.
     */
    override fun add(element: T): Boolean = throw UnsupportedOperationException("not implemented")

    override fun iterator(): MutableIterator<T> {
        val table = WeakConcurrentMap.CORE_UPDATER.get(source) as Table<K, V>
        return WeakMapIterator<K, V, T>(table, transform)
    }
}
