/*
 * Supplies an object on demand through a single no-argument method.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
