/*
 * Key iterator over a Kotlin MapBuilder: each next() checks for concurrent modification, takes the
 * key at the current slot, records that slot as lastReturned and skips ahead to the next occupied
 * slot.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.builders.MapBuilder;

public final class MapBuilderKeysIterator extends MapBuilderIterator implements Iterator, IteratorMarker {
    public MapBuilderKeysIterator(MapBuilder builder) {
        super(builder);
    }
    @Override
    public final Object next() {
        this.checkForComodification();
        int index = this.index;
        MapBuilder map = this.map;
        // index reaching length means no slots remain.
        if (index >= map.length) {
            throw new NoSuchElementException();
        }
        this.lastReturned = this.index++;
        Object result = map.keysArray[this.lastReturned];
        // Advancing after reading keeps index on an occupied slot or at length.
        this.moveToNextPresent();
        return result;
    }
}
