/*
 * Adds no members of its own; it only extends ListMarker.
 */
package unnamed;

public interface MarkerList extends ListMarker {}
