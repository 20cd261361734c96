package unnamed;

/**
 * getString reads the signed-in user's store ("ur_id"); readString reads the "Global" store
 * ("activate_code").
 */
public final class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public final String getString(String key, String defaultValue) {
        return AppPrefs.getUserString(key, defaultValue);
    }

    public final String readString(String key, String defaultValue) {
        return KeyValueStore.getInstance().prefs.getString(key, defaultValue);
    }
}
