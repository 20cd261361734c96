/*
 * Iterates a WeakKeyMap's parallel key and value arrays, passing each live pair through the given
 * function and returning its result. advance always parks index on the next usable slot or past
 * the end, so hasNext is a plain bounds check.
 */
package unnamed

// Walks the live entries of a weak-keyed map, skipping cleared keys and unwrapping held values
class WeakMapIterator(
    private val map: WeakKeyMap,
    private val function: Function2<Any?, Any?, Any?>,
) : MutableIterator<Any?> {
    private lateinit var key: Any
    private var index = -1
    private lateinit var value: Any

    init {
        advance()
    }

    /**
     * A slot is skipped when its reference, the referent or the unwrapped value is null; for
     * example, a cleared key at slot 0 and a live key A at slot 1 leave index at 1 holding A.
     */
    private fun advance() {
        while (true) {
            index++
            if (index >= map.size) {
                break
            }
            val cleanupReference = map.keys[index]
            if (cleanupReference == null) {
                continue
            }
            val key = cleanupReference.get()
            if (key == null) {
                continue
            }
            this.key = key
            var value = map.values[index]
            if (value is ValueHolder<*>) {
                value = value.value
            }
            if (value == null) {
                continue
            }
            this.value = value
            break
        }
    }

    override fun hasNext(): Boolean {
        return index < map.size
    }

    override fun next(): Any? {
        if (index >= map.size) {
            throw NoSuchElementException()
        }
        val key = this.key
        val value = this.value
        val result = function.invoke(key, value)
        advance()
        return result
    }

    override fun remove() {
        throw UnsupportedOperationException("not implemented")
    }
}
