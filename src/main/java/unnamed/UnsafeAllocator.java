/*
 * Allocator that refuses every request: instantiate always throws UnsupportedOperationException
 * naming the class and stating that sun.misc.Unsafe is enabled but could not be used.
 */
package unnamed;

public final class UnsafeAllocator extends BigNumber {
    public UnsafeAllocator(int i) {
        super(i);
    }

    @Override
    public final Object instantiate(Class cls) {
        throw new UnsupportedOperationException("Cannot allocate " + cls + ". Usage of JDK sun.misc.Unsafe is enabled, but it could not be used. Make sure your runtime is configured correctly.");
    }
}
