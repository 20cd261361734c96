/*
 * Holds one shared SingletonValue, created when the class loads.
 */
package unnamed;

public abstract class UnitHolder {
    public static final SingletonValue INSTANCE = new SingletonValue();
}
