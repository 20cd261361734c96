/*
 * A single shared holder whose static hasFlag reads one boolean user preference from AppPrefs by
 * key.
 */
package unnamed;

/**
 * Boolean flags of the signed-in user's store ("lgn" = logged in).
 */
public final class FlagStore {
    public static final FlagStore INSTANCE = new FlagStore();

    public static FlagStore getInstance() {
        return INSTANCE;
    }

    public static boolean hasFlag(String key) {
        return AppPrefs.getUserBoolean(key);
    }
}
