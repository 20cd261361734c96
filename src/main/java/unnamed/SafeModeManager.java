/*
 * Crash times live in private preferences as one comma-separated string of millisecond timestamps.
 * recordCrash appends to it, shouldEnterSafeMode counts it, and enterSafeMode clears it before
 * opening the screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bytedance.topgo.safemode.SafeModeActivity;

/**
 * Safe mode after repeated crashes: SafeModeCrashHandler records each crash with its time; once
 * the app has crashed CRASH_LIMIT times within CRASH_WINDOW_MS the crashing process opens
 * SafeModeActivity (retry, send the logs, upgrade) and the record starts over.
 */
public final class SafeModeManager {
    public static final SafeModeManager instance = new SafeModeManager();
    public static volatile boolean safeModeEntered;
    private static final int CRASH_LIMIT = 2;
    private static final long CRASH_WINDOW_MS = 60_000L;
    private static final String PREFS = "safe_mode";
    private static final String KEY_CRASHES = "crash_times";

    private SafeModeManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the crash time (the process is about to die, so it is written at once). */
    public void recordCrash(Thread thread, Throwable error) {
        // Uses the static application instance, so that instance must be set before the first
        // crash is recorded.
        SharedPreferences prefs = prefs(com.bytedance.topgo.TopGoApplication.instance);
        String times = prefs.getString(KEY_CRASHES, "");
        String now = String.valueOf(System.currentTimeMillis());
        // The string keeps every crash until enterSafeMode clears it; older times stay in it but
        // fall outside the window check.
        prefs.edit().putString(KEY_CRASHES, times.isEmpty() ? now : times + "," + now).commit();
    }

    public boolean shouldEnterSafeMode(Context context) {
        String times = prefs(context).getString(KEY_CRASHES, "");
        // Example: crashes 70 s, 30 s and 5 s ago give since = now − 60 s, so recent = 2 and safe
        // mode is entered.
        long since = System.currentTimeMillis() - CRASH_WINDOW_MS;
        int recent = 0;
        for (String time : times.split(",")) {
            if (!time.isEmpty() && Long.parseLong(time) >= since) {
                recent++;
            }
        }
        return recent >= CRASH_LIMIT;
    }

    public static void enterSafeMode(Context context) {
        // Clearing first means the next start after safe mode begins a fresh count.
        prefs(context).edit().remove(KEY_CRASHES).commit();
        Intent intent = new Intent(context, SafeModeActivity.class);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TASK drops the other
        // activities of the crashed task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
