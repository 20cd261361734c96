/*
 * init needs TopGoApplication.appContext already set; getMmkvBoolean reads through
 * AppPrefs.getUserBoolean rather than MMKV directly.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.tencent.mmkv.MMKV;

/**
 * MMKV start-up for a process that has not run it (the safe-mode process), and the user's flags.
 */
public final class MmkvUtils {
    public static void init() {
        MMKV.initialize(TopGoApplication.appContext);
    }

    public static boolean getMmkvBoolean(String key) {
        return AppPrefs.getUserBoolean(key);
    }
}
