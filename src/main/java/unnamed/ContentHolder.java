/*
 * Joins ContentEventSource and StateHolder into one type, with DEFAULT bound to
 * InstanceHolder.INSTANCE.
 */
package unnamed;

public interface ContentHolder extends ContentEventSource, StateHolder {
    InstanceHolder DEFAULT = InstanceHolder.INSTANCE;
}
