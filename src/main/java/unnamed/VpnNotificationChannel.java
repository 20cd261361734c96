/*
 * Builds the channel once, when the class loads, with ID vpn_notice and default importance. The
 * private constructor keeps the class a static holder.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel of VPN notices (e.g. kicked out by the server). API 26+ only.
 */
public final class VpnNotificationChannel {
    public static final NotificationChannel channel =
            new NotificationChannel("vpn_notice", "VPN", NotificationManager.IMPORTANCE_DEFAULT);

    private VpnNotificationChannel() {
    }
}
