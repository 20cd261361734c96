/*
 * Mutable name and enabled flag, defaulting to null and false.
 */
package unnamed;

public final class ConfigEntry {
    public String name;
    public boolean enabled;
}
