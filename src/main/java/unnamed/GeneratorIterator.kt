/*
 * Lazy iterator over a SequenceGenerator: the seed function gives the first value, and each later
 * value comes from applying nextFunction to the previous one. A null result ends iteration. Values
 * are computed only when hasNext or next needs them, and at most once.
 */
package unnamed

import java.util.NoSuchElementException

class GeneratorIterator(private var generator: SequenceGenerator) : Iterator<Any> {
    // -2 - first value not computed yet
    // -1 - next value not computed yet
    //  0 - no more values
    //  1 - next value computed and stored
    private var state = -2
    private var next: Any? = null

    @Suppress("UNCHECKED_CAST")
    private fun calcNext() {
        // The seed is called only for the first value; afterwards the previous value is the input.
        next = if (state == -2) (generator.seedFunction as () -> Any?)() else (generator.nextFunction as (Any) -> Any?)(next!!)
        state = if (next == null) 0 else 1
    }

    override fun next(): Any {
        if (state < 0) calcNext()
        if (state == 0) throw NoSuchElementException()

        val result = next as Any

        state = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (state < 0) calcNext()
        return state == 1
    }
}
