/*
 * The singleton keeps a reference to the store's map, taken once at class load, so reads and
 * writes through cacheMap change that same map.
 */
package unnamed;

import java.util.Map;

/**
 * The process-wide in-memory map (AppPrefs.values), as KeyValueStore.instance().cache.
 */
public final class MemoryCache {
    private static final MemoryCache INSTANCE = new MemoryCache();

    public final Map<String, Object> cacheMap = KeyValueStore.instance().cache;

    public static MemoryCache getInstance() {
        return INSTANCE;
    }
}
