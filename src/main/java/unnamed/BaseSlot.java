/*
 * Abstract subclass of ToastUtils with no members of its own.
 */
package unnamed;

public abstract class BaseSlot extends ToastUtils {
}
