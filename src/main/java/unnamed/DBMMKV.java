/*
 * Lazily created singleton that opens one MMKV store by its id when first requested and keeps it
 * for the life of the process.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * Holder of the "upgrade.xml" store (upgrade_info), the store AppPrefs.importOldData fills from the
 * old preferences of that name.
 */
public final class DBMMKV {
    private static DBMMKV instance;

    public final MMKV mmkv = MMKV.mmkvWithID("upgrade.xml");

    /**
     * Synchronized, so two threads asking first still share one instance. MMKV must be initialized
     * before the first call, because construction opens the store.
     */
    public static synchronized DBMMKV getInstance() {
        if (instance == null) {
            instance = new DBMMKV();
        }
        return instance;
    }
}
