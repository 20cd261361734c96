/*
 * Abstract base for Flow implementations, adding no members of its own.
 */
package unnamed;

public abstract class AbstractMarker implements Flow {
}
