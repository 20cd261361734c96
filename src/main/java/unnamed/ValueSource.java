/*
 * Adds no members of its own to IteratorMarker.
 */
package unnamed;

public interface ValueSource extends IteratorMarker {}
