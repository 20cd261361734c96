/*
 * Holds the integer constant DEFAULT_VALUE, which the static initializer sets to 0.
 */
package unnamed;

public abstract class MathConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Math.pow(10.0d, 6.0d);
    }
}
