/*
 * Each call makes sure the channel exists, hands a new builder to the consumer to fill, and posts
 * the result under the given id, so repeated calls with one id replace the shown notification.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Consumer;

import com.bytedance.topgo.TopGoApplication;

/**
 * Shows (or replaces) the notification with the given id on the "upgrade" channel, filled in by
 * the consumer (UpgradeProgressConsumer, UpgradeErrorConsumer).
 */
public final class NotificationUpdater {
    private static final String CHANNEL_ID = "upgrade";

    private NotificationUpdater() {
    }

    public static void update(int notificationId, Consumer consumer) {
        Context context = TopGoApplication.instance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on every call; creating a channel whose id already exists does not reset it, so
            // repeating it does no harm. The name shown in settings is the id itself.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        consumer.accept(builder);
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }
}
