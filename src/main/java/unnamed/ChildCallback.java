/*
 * Subtype of Callback2 that adds no methods of its own.
 */
package unnamed;

public interface ChildCallback extends Callback2 {
}
