/*
 * A second abstract Flow base, which also adds no members of its own.
 */
package unnamed;

public abstract class AbstractSecondaryMarker implements Flow {
}
