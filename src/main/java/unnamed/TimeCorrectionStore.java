/*
 * Holds the default SharedPreferences, a lock object and a nullable cached minutes value. The
 * constructor only fetches the preferences and reads no value yet.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's clock correction for TOTP codes, in minutes, kept in the default preferences under
 * "timeCorrectionMinutes". ViewBindingHolder.getOtpCode reads it once under lock and caches it in
 * minutes.
 */
public final class TimeCorrectionStore {
    public final Object lock = new Object();
    public final SharedPreferences prefs;
    /**
     * Null until a reader fills it. Readers use lock around the check and the fill.
     */
    public Integer minutes;

    public TimeCorrectionStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
