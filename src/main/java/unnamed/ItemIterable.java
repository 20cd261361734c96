/*
 * Iterable over a ChainedSequence; each iterator() call returns a new ChainedSequenceIterator
 * built on the same sequence.
 */
package unnamed;

import java.util.Iterator;

public final class ItemIterable implements Iterable, IteratorMarker {
    public final ChainedSequence source;

    public ItemIterable(ChainedSequence chainedSequence) {
        source = chainedSequence;
    }

    @Override
    public final Iterator iterator() {
        ChainedSequence sequence = source;
        return new ChainedSequenceIterator(sequence);
    }
}
