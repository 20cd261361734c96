/*
 * Promotes the service to the foreground each time it is started, posting a notification the user
 * cannot clear. On API 26 and above it first registers a notification channel keyed by the package
 * name, then builds a high-priority ongoing notification whose tap opens CastSourceActivity. Below
 * 26 channels do not exist, so it posts a bare notification. Binding is refused.
 */
package com.bytedance.topgo.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.activity.CastSourceActivity;
import com.byteplus.sealsuite.R;

import java.util.Random;

import unnamed.NotificationChannelHelper;

public class ProjectionService extends Service {

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // sdk版本大于等于26才可以使用通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The package name is both the channel id and the name shown in settings; the builder
            // below must use this same id or the notification targets a channel that was never
            // created.
            String notificationChannelId = this.getPackageName();

            //通知渠道名称，将显示在设置中的通知管理中
            String notificationChannelName = this.getPackageName();

            //如果支持通知渠道，则创建通知渠道
            NotificationChannel notificationChannel = NotificationChannelHelper.createChannel(notificationChannelId, notificationChannelName);

            NotificationChannelHelper.enableLights(notificationChannel);
            NotificationChannelHelper.enableVibration(notificationChannel);
            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering an id that already exists on a later start updates that channel instead
            // of adding a second one.
            mNotificationManager.createNotificationChannel(notificationChannel);
            Intent intent1 = new Intent();
            intent1.setClass(this, CastSourceActivity.class);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 1, and
            // newer platform levels require a mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification notification = new NotificationCompat.Builder(this, notificationChannelId)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_quic_setting)
                    .setContentTitle(TopGoApplication.instance.getString(R.string.cast_notification_tips))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .build();
            notification.contentIntent = pendingIntent;
            // Plain assignment replaces every flag the builder set, so FLAG_NO_CLEAR is the only
            // flag left after this line.
            notification.flags = Notification.FLAG_NO_CLEAR;

            // The notification id is drawn fresh on every start and is not kept anywhere.
            startForeground(new Random().nextInt(), notification);
        }
        // 小于26发个空通知即可
        else {
            Notification notification = new Notification.Builder(getApplicationContext()).build();
            notification.flags = Notification.FLAG_NO_CLEAR;

            startForeground(new Random().nextInt(), notification);
        }

        // For a plain Service the superclass returns START_STICKY, or the compatibility variant on
        // old targets, so the system may recreate the service after the process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven through start requests.
        return null;
    }
}
