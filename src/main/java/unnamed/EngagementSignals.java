/*
 * Three static hooks, each taking an EngagementSignalsCallback, an int or boolean value, and a
 * Bundle; all have empty bodies.
 */
package unnamed;

import android.os.Bundle;

import androidx.browser.customtabs.EngagementSignalsCallback;

public abstract class EngagementSignals {
    public static void a(EngagementSignalsCallback callback, int i, Bundle args) {
    }

    public static void b(EngagementSignalsCallback callback, boolean verticalScrollOnly, Bundle args) {
    }

    public static void c(EngagementSignalsCallback callback, boolean sessionBecameActive, Bundle args) {
    }
}
