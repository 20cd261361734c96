/*
 * Wraps Kotlin collection functions and null-aware checks as static Java methods. The empty checks
 * treat null like an empty collection, and firstOrNull returns null for both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Collection helpers (the Kotlin collection functions under the names callers use).
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNotNullOrEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <T> T last(List<? extends T> list) {
        // Delegates to Kotlin last, which throws NoSuchElementException for an empty list.
        return CollectionsKt.last(list);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static int[] toIntArray(Collection<Integer> collection) {
        return CollectionsKt.toIntArray(collection);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** A copy to iterate while the source may change. */
    public static <T> ArrayList<T> snapshot(Collection<? extends T> collection) {
        // A null collection throws here, since the ArrayList constructor needs a collection.
        return new ArrayList<>(collection);
    }

    /**
     * Kotlin joinToString with only separator and transform; mask is the Kotlin default-argument
     * mask of the call (bit 32 clear: transform given).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String joinToString(Iterable<?> iterable, CharSequence separator, Function1 transform, int mask) {
        // A blank prefix and postfix and a limit of -1 mean no wrapping and no truncation. With
        // mask bit 32 set, the transform is dropped, so [1, 2, 3] with separator ", " gives "1, 2,
        // 3".
        return CollectionsKt.joinToString(iterable, separator, "", "", -1, "...", (mask & 32) != 0 ? null : transform);
    }
}
