/*
 * Holds one shared OptionFlags instance whose enabled flag is false.
 */
package unnamed;

public abstract class DefaultOptionsHolder {
    public static final OptionFlags DEFAULT_OPTIONS;
    static {
        OptionFlags options = new OptionFlags();
        options.enabled = false;
        DEFAULT_OPTIONS = options;
    }
}
