/*
 * Presents either a sequence builder block or an existing iterator as a Sequence; an
 * iterator-backed instance returns that same iterator each time, so it can be walked only once.
 */
package unnamed

class IterableWrapper private constructor(val contentTag: Int, val wrapped: Any) : Sequence<Any?> {
    constructor(v: suspend SequenceScope<Any?>.() -> Unit) : this(0, v)
    constructor(b: Iterator<*>) : this(1, b)

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> = when (contentTag) {
        0 -> kotlin.sequences.iterator(wrapped as suspend SequenceScope<Any?>.() -> Unit)
        else -> wrapped as Iterator<Any?>
    }
}
