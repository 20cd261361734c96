/*
 * Gives a capacity hint: a collection's size, or 10 for any other iterable, so a three-element
 * list gives 3. The other two methods return the same value.
 */
package unnamed;

import java.util.Collection;

/**
 * The initial capacity for a list made from an iterable: its size when it is a collection, else 10
 * (Kotlin collectionSizeOrDefault(it, 10)).
 */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable) {
        // Only a Collection reports its size without being walked, so any other Iterable gets the
        // fixed guess of 10.
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }

    public static int collectionSize(Iterable<?> iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int sizeOrDefault(Iterable<?> iterable) {
        return collectionSizeOrDefault(iterable);
    }
}
