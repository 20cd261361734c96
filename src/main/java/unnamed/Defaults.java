/*
 * Holds one shared DefaultObject, created once when the class initializes.
 */
package unnamed;

public abstract class Defaults {
    public static final DefaultObject DEFAULT = new DefaultObject();
}
