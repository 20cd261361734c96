/*
 * Declares no members; joins MarkerList and Function3 into one interface type.
 */
package unnamed;

public interface DataSink extends MarkerList, Function3 {
}
