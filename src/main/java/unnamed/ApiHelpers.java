/*
 * Static one-line wrappers around platform calls for notification channels, autofill, job
 * scheduling, bitmap colour space, notification channel ids and foreground services. Each wrapper
 * passes its arguments straight to the matching platform method.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.widget.EditText;

public abstract class ApiHelpers {
    public static NotificationChannel createNotificationChannel(String id, String name) {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
        return new NotificationChannel(id, name, 3);
    }

    public static void enableAutofill(EditText editText) {
        // Value 2 is View.IMPORTANT_FOR_AUTOFILL_NO, which marks the field as not important for
        // autofill.
        editText.setImportantForAutofill(2);
    }

    public static void enqueueJobWorkItem(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem) {
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }

    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void setChannelId(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
