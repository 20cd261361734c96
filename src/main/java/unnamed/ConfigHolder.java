/*
 * Wraps a single ExpectedState in a final field, passed around as one object.
 */
package unnamed;

public final class ConfigHolder {
    public final ExpectedState config;

    public ConfigHolder(ExpectedState expectedState) {
        this.config = expectedState;
    }
}
