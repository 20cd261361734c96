/*
 * Immutable pair of a success flag and an int value, built through the failure and successOf
 * factories or directly through the constructor.
 */
package unnamed;

public final class IndexedFlag {

    public final boolean success;

    public final int value;

    public IndexedFlag(boolean z, int i) {
        this.success = z;
        this.value = i;
    }

    public static IndexedFlag failure(int i) {
        return new IndexedFlag(false, i);
    }

    public static IndexedFlag successOf(int i) {
        return new IndexedFlag(true, i);
    }
}
