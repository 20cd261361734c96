/*
 * Pooled lookup key made of an array size and an array class. Two keys are equal when both fields
 * match. offer returns this instance to its KeyPool so it can be reused.
 */
package unnamed;

public final class SizeClassKey implements PooledKey {
    public final KeyPool pool;
    public int size;
    public Class arrayClass;

    public SizeClassKey(KeyPool keyPool) {
        this.pool = keyPool;
    }

    @Override
    public final void offer() {
        this.pool.offer(this);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SizeClassKey
                && this.size == ((SizeClassKey) obj).size
                && this.arrayClass == ((SizeClassKey) obj).arrayClass;
    }

    @Override
    public final int hashCode() {
        // The hash is size times 31 plus the class hash, using 0 when no class is set; for
        // example, size 4 with no class gives 124.
        int i = this.size * 31;
        Class cls = this.arrayClass;
        return i + (cls != null ? cls.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Key{size=" + this.size + "array=" + this.arrayClass + "}";
    }
}
