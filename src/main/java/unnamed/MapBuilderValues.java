/*
 * Live view of the values of a Kotlin MapBuilder. Size, lookup, iteration, removal and clearing
 * all go straight to the builder, so changes show up in both. add and addAll always throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.builders.MapBuilder;

public final class MapBuilderValues extends AbstractCollection implements Collection, ValueProvider {
    public final MapBuilder builder;

    public MapBuilderValues(MapBuilder mapBuilder) {
        this.builder = mapBuilder;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        KotlinIntrinsics.checkNotNullParameter(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.builder.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.builder.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.builder.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return this.builder.valuesIterator$kotlin_stdlib();
    }

    @Override
    public final boolean remove(Object obj) {
        return this.builder.removeValue$kotlin_stdlib(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        KotlinIntrinsics.checkNotNullParameter(collection, "elements");
        // Mutability is checked first, so a read-only builder fails even when nothing would be
        // removed. The removal itself is done by the AbstractCollection loop, which removes
        // through this view's iterator.
        this.builder.checkIsMutable$kotlin_stdlib();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        KotlinIntrinsics.checkNotNullParameter(collection, "elements");
        // Same pattern as removeAll: check mutability, then let AbstractCollection remove every
        // value not in the collection through the iterator.
        this.builder.checkIsMutable$kotlin_stdlib();
        return super.retainAll(collection);
    }

    @Override
    public final int size() {
        return this.builder.size();
    }
}
