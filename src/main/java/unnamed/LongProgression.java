/*
 * Inclusive range of longs from first to last with a fixed step of 1, walked by an iterator built
 * from those three values.
 */
package unnamed;

import java.util.Iterator;

public abstract class LongProgression implements Iterable, IteratorMarker {
    public final long first;
    public final long last;
    public final long step;

    public LongProgression(long start, long endInclusive) {
        this.first = start;
        if (start < endInclusive) {
            // Aligning the last element reduces to nothing for step 1: every remainder modulo 1 is
            // 0, so diff is 0. For example, start 3 and end 7 keeps last at 7.
            long mod = endInclusive % 1;
            if (mod < 0) {
                mod += 1;
            }
            long startMod = start % 1;
            if (startMod < 0) {
                startMod += 1;
            }
            long diff = (mod - startMod) % 1;
            if (diff < 0) {
                diff += 1;
            }
            endInclusive -= diff;
        }
        this.last = endInclusive;
        this.step = 1;
    }

    public final Iterator iterator() {
        return new LongProgressionIterator(this.first, this.last, this.step);
    }
}
