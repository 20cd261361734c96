/*
 * Eager singleton whose getString forwards to AppPrefs.getUserString. It keeps no state of its
 * own.
 */
package unnamed;

/**
 * The signed-in user's store ("ur_full").
 */
public final class UserPrefs {
    private static final UserPrefs INSTANCE = new UserPrefs();

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    public final String getString(String key, String defaultValue) {
        return AppPrefs.getUserString(key, defaultValue);
    }
}
