/*
 * Enumerates two units, DAY and YEAR, with ordinals in that order.
 */
package unnamed;

public enum DurationUnit {
    DAY,
    YEAR
}
