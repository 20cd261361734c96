/*
 * Thin wrappers that a caller combines to build a high-importance channel and switch on its lights
 * and vibration.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/** API 26 notification channel calls (the cast screen and ProjectionService's channel). */
public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    /** Channels exist from API 26 on; callers check the level before they get here. */
    public static void ensureAvailable() {
        // Throws instead of returning false, so a call on an older device fails at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new IllegalStateException("notification channels need API 26");
        }
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Apply this before the channel is registered, because the system keeps a channel's settings
     * once it is created.
     */
    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
