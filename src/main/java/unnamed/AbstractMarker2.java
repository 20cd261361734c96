/*
 * Abstract subclass of ToastUtils that adds no fields or methods of its own.
 */
package unnamed;

public abstract class AbstractMarker2 extends ToastUtils {
}
