package unnamed;

/**
 * Adds no members of its own; it only extends ValueProvider.
 */
public interface RangeMarker extends ValueProvider {
}
