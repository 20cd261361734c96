package unnamed;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * App key-value store over one MMKV store per name (the stores that replaced the SharedPreferences
 * of the same names; mode 4 = Context.MODE_MULTI_PROCESS opens it multi-process). The default
 * instance is the "Global" store. cache is the process-wide in-memory map of AppPrefs.
 */
public final class KeyValueStore {
    private static final HashMap<String, KeyValueStore> stores = new HashMap<>();

    public final MMKV prefs;
    public final MMKV preferences;
    public final MMKV kv;
    public final Map<String, Object> cache;

    @SuppressWarnings("unchecked")
    private KeyValueStore(MMKV store) {
        this.prefs = store;
        this.preferences = store;
        this.kv = store;
        this.cache = AppPrefs.getInstance().values;
    }

    public static synchronized KeyValueStore get(int mode, String name) {
        KeyValueStore store = stores.get(name);
        if (store == null) {
            store = new KeyValueStore(MMKV.mmkvWithID(name, mode == 4 ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE));
            stores.put(name, store);
        }
        return store;
    }

    public static KeyValueStore getStore(int mode, String name) {
        return get(mode, name);
    }

    public static KeyValueStore open(int mode, String name) {
        return get(mode, name);
    }

    public static KeyValueStore of(int mode, String name) {
        return get(mode, name);
    }

    public static KeyValueStore getInstance(int mode, String name) {
        return get(mode, name);
    }

    public static KeyValueStore getInstance() {
        return get(4, "Global");
    }

    public static KeyValueStore instance() {
        return getInstance();
    }

    public final void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value).apply();
    }

    public final void putString(String key, String value, boolean commit) {
        put(key, value, commit);
    }

    public final void put(String key, Object value) {
        put(key, value, false);
    }

    /** A null value removes the key. commit writes at once and waits, as SharedPreferences does. */
    @SuppressWarnings("unchecked")
    public final void put(String key, Object value, boolean commit) {
        if (value == null) {
            prefs.remove(key);
        } else if (value instanceof Boolean) {
            prefs.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            prefs.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            prefs.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            prefs.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            prefs.putStringSet(key, (Set<String>) value);
        } else {
            prefs.putString(key, value.toString());
        }
        if (commit) {
            prefs.commit();
        } else {
            prefs.apply();
        }
    }

    public final void remove(String key, boolean commit) {
        put(key, null, commit);
    }

    /** Clears the entry (callers pass the commit flag). */
    public final void set(String key, boolean commit) {
        remove(key, commit);
    }

    /** Reads the value with the type of defaultValue. */
    @SuppressWarnings("unchecked")
    public final <T> T get(String key, T defaultValue) {
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            value = prefs.getStringSet(key, (Set<String>) defaultValue);
        } else {
            value = prefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }
}
