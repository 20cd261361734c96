/*
 * Exposes both bounds of a range as Comparables; the end bound is inclusive.
 */
package unnamed;

public interface ClosedRange {
    Comparable getEndInclusive();

    Comparable getStart();
}
