/*
 * Wraps one of four kinds of source and function in a single Sequence class. The constructor used
 * sets the mode, and iterator() picks an iterator class from that mode and hands it this sequence.
 */
package unnamed

class ChainedSequence : Sequence<Any?> {

    /**
     * Holds 0 for a String source, 1 for a chained ChainedSequence, 2 for an initial-value
     * generator and 3 for a transformed Sequence. Any value other than 0 to 2 falls to the
     * transforming iterator.
     */
    val mode: Int
    /**
     * The type depends on mode: String, ChainedSequence, () -> Any? or Sequence, so readers must
     * cast by mode.
     */
    val source: Any
    val function: Function<*>

    constructor(source: ChainedSequence, function: ActionDispatcher) {
        this.mode = 1
        this.source = source
        this.function = function
    }

    constructor(source: Sequence<*>, transformer: (Any?) -> Any?) {
        this.mode = 3
        this.source = source
        this.function = transformer
    }

    constructor(input: String, function: (Any?, Any?) -> Any?) {
        this.mode = 0
        this.source = input
        this.function = function
    }

    constructor(getInitialValue: () -> Any?, getNextValue: (Any?) -> Any?) {
        this.mode = 2
        this.source = getInitialValue
        this.function = getNextValue
    }

    // The iterator type depends on which constructor built this sequence.
    override fun iterator(): Iterator<Any?> {
        return when (this.mode) {
            0 -> StringIterator(this)
            1 -> ChainedIterator(this)
            2 -> GeneratorIterator(this)
            else -> TransformingIterator(this)
        }
    }
}
