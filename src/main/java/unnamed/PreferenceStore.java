package unnamed;

/**
 * The same store family as KeyValueStore; put writes to the default ("Global") store.
 */
public final class PreferenceStore {
    public static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public static KeyValueStore getStore(int mode, String name) {
        return KeyValueStore.get(mode, name);
    }

    public static void put(String key, Object value) {
        KeyValueStore.getInstance().put(key, value);
    }
}
