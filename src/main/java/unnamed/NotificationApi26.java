/*
 * Supplies one low-importance channel under a fixed id and stamps that id on builders, so their
 * notifications land in that channel.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel of the VPN service's own notifications (connection state, MFA
 * prompts); API 26+ only.
 */
public final class NotificationApi26 {
    public static final String CHANNEL_ID = "vpn_service";

    private NotificationApi26() {
    }

    /**
     * Only constructs the channel; it takes effect once it is passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "VPN", NotificationManager.IMPORTANCE_LOW);
    }

    public static void applyChannel(Notification.Builder builder) {
        builder.setChannelId(CHANNEL_ID);
    }

    /**
     * Same as applyChannel, but returns the builder for chaining.
     */
    public static Notification.Builder withChannel(Notification.Builder builder) {
        return builder.setChannelId(CHANNEL_ID);
    }
}
