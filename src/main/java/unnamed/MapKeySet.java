/*
 * Live key view over a kotlin MapBuilder. Lookups, size, iteration, removal and clearing all go
 * straight to the map, so each change shows in both. Adding is refused because a key alone carries
 * no value.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.builders.MapBuilder;

public final class MapKeySet extends BaseMutableSet {
    public final MapBuilder map;

    public MapKeySet(MapBuilder mapBuilder) {
        super(0);
        this.map = mapBuilder;
    }

    /**
     * Throws on every call, because a key cannot enter the map without a value.
     */
    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final int getSize() {
        return this.map.size();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        // Iteration uses the map's own key iterator rather than a copy.
        return this.map.keysIterator$kotlin_stdlib();
    }

    @Override
    public final boolean remove(Object obj) {
        return this.map.removeKey$kotlin_stdlib(obj);
    }

    /**
     * Checks mutability first, so a read-only builder throws before the inherited loop removes
     * anything.
     */
    @Override
    public final boolean removeAll(Collection elements) {
        this.map.checkIsMutable$kotlin_stdlib();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        // Applies the same mutability check as removeAll before the inherited bulk retain.
        this.map.checkIsMutable$kotlin_stdlib();
        return super.retainAll(elements);
    }
}
