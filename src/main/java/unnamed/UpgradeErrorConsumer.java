/*
 * Gives a notification builder it is handed the failed-upgrade look. It only configures the
 * builder and never posts it, so the caller decides when the notification is shown.
 */
package unnamed;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Consumer;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

/**
 * Fills the upgrade notification for a failed upgrade (no progress bar, the message as text).
 * accept requires a NotificationCompat.Builder.
 */
public final class UpgradeErrorConsumer implements Consumer {
    public final String message;
    public final int kind;

    public UpgradeErrorConsumer(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) obj;
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(TopGoApplication.app.getString(R.string.upgrade_fail));
        // A maximum of 0 with indeterminate false removes any progress bar left over from the
        // download.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(message);
        // An update of the same notification then makes no new sound or vibration, and tapping it
        // dismisses it.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setAutoCancel(true);
    }
}
