/*
 * Fills a NotificationCompat.Builder for an upgrade in progress, using the progress and message
 * captured at construction. Any other argument type throws ClassCastException.
 */
package unnamed;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Consumer;

import com.bytedance.topgo.TopGoApplication;
import com.byteplus.sealsuite.R;

public final class UpgradeProgressConsumer implements Consumer {
    public final int progress;
    public final String message;

    public UpgradeProgressConsumer(int progress, String message) {
        this.progress = progress;
        this.message = message;
    }

    @Override
    public final void accept(Object obj) {
        NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) obj;
        int progress = this.progress;
        String str = this.message;
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(TopGoApplication.app.getString(R.string.upgrade_ing));
        // The maximum is 100 and the bar is determinate, so progress reads as a percentage: 40
        // fills the bar to 40 percent.
        notificationBuilder.setProgress(100, progress, false);
        notificationBuilder.setContentText(str);
        // Repeated progress updates refresh the notification without alerting again.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setContentIntent(null);
        notificationBuilder.setAutoCancel(true);
    }
}
