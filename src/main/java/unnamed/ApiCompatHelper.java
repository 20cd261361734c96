/*
 * Static helpers that wrap newer Android APIs: reading colour components, clearing colour-space
 * and config fields on BitmapFactory.Options, getting or creating the notification channel with
 * the fixed id "vpn_channel_id1", and building PendingIntents that start a foreground service.
 * Each method is a single call with no state of its own.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public abstract class ApiCompatHelper {
    /**
     * Index 3 is alpha for a colour in a three-component RGB model, where 0, 1 and 2 are red,
     * green and blue.
     */
    public static float getAlpha(Color color) {
        return color.getComponent(3);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static float getRed(Color color) {
        return color.getComponent(0);
    }

    public static float getBlue(Color color) {
        return color.getComponent(2);
    }

    public static NotificationChannel getVpnNotificationChannel(NotificationManager mNotificationManager) {
        // Uses the same channel id as createVpnNotificationChannel, so this finds that channel
        // once it has been registered; the platform returns null until then.
        return mNotificationManager.getNotificationChannel("vpn_channel_id1");
    }

    public static NotificationChannel createVpnNotificationChannel(String mNotificationChannelName) {
        return new NotificationChannel("vpn_channel_id1", mNotificationChannelName, 3);
    }

    public static PendingIntent createServicePendingIntent(Context context, Intent intent) {
        // Request code 1015 differs from the 1016 used below, so the two PendingIntents stay
        // distinct even when the intents compare equal.
        return PendingIntent.getForegroundService(context, 1015, intent, 201326592);
    }

    public static PendingIntent createSecondServicePendingIntent(Context context, Intent intent) {
        return PendingIntent.getForegroundService(context, 1016, intent, 201326592);
    }
}
