/*
 * Shared cursor for iterators over a Kotlin MapBuilder's entry slots. index walks the slots,
 * skipping those whose presenceArray entry is negative. A modCount snapshot makes operations that
 * check it throw when the map changes behind the iterator. lastReturned is -1 whenever no entry
 * may be removed.
 */
package unnamed;

import java.util.ConcurrentModificationException;

import kotlin.collections.builders.MapBuilder;

public abstract class MapBuilderIterator {

    public int index;

    public final MapBuilder map;

    public int lastReturned;

    public int expectedModCount;

    public MapBuilderIterator(MapBuilder map) {
        this.map = map;
        this.lastReturned = -1;
        this.expectedModCount = map.modCount;
        // Skipping absent slots here makes hasNext correct before the first advance; for example,
        // if slots 0 and 1 are empty, the cursor starts at 2.
        moveToNextPresent();
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public final void moveToNextPresent() {
        while (true) {
            int i = this.index;
            MapBuilder mapBuilder = this.map;
            if (i >= mapBuilder.length) {
                return;
            }
            int[] iArr = mapBuilder.presenceArray;
            int i2 = this.index;
            if (iArr[i2] >= 0) {
                return;
            } else {
                this.index = i2 + 1;
            }
        }
    }

    public final boolean hasNext() {
        return this.index < this.map.length;
    }

    public final void remove() {
        checkForComodification();
        int i = this.lastReturned;
        if (i == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        MapBuilder mapBuilder = this.map;
        mapBuilder.checkIsMutable$kotlin_stdlib();
        mapBuilder.removeEntryAt(i);
        // Resetting to -1 makes a second remove in a row throw. The fresh snapshot stops this
        // iterator's own removal from tripping checkForComodification.
        this.lastReturned = -1;
        this.expectedModCount = mapBuilder.modCount;
    }
}
