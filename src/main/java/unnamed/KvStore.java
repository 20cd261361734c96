/*
 * Static pass-through: get returns KeyValueStore.get(mode, name) unchanged.
 */
package unnamed;

/**
 * The same store family as KeyValueStore, reached as KvStore.get(mode, name).kv.
 */
public final class KvStore {
    public static KeyValueStore get(int mode, String name) {
        return KeyValueStore.get(mode, name);
    }
}
