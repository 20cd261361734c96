/*
 * Downloads an upgrade APK as a queued background job. onHandleWork reads a VpnSettingBean from
 * the intent, flags any recent download for the same URL as cancelled, and names the target file
 * after the expected MD5 inside an upgrade cache folder. If a file with a matching MD5 is already
 * there it goes straight to UpgradeRunnable2 on the main thread; otherwise the download is queued
 * to a .tmp path. reportProgress and reportError feed EventBus listeners and notification 5, which
 * onDestroy cancels while also closing the HTTP client.
 */
package com.bytedance.topgo.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationManagerCompat;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.VpnSettingBean;
import com.bytedance.topgo.utils.http.HttpsClientUtil;

import java.io.File;

import okhttp3.OkHttpClient;

import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.FragmentRequestAction;
import unnamed.Logger2;
import unnamed.MainThreadExecutor;
import unnamed.Md5Util;
import unnamed.NotificationUpdater;
import unnamed.ToastUtils;
import unnamed.UpgradeErrorConsumer;
import unnamed.UpgradeFailedEvent;
import unnamed.UpgradeProgressConsumer;
import unnamed.UploadProgressEvent;
import unnamed.UpgradeRunnable;
import unnamed.UpgradeRunnable2;
import org.greenrobot.eventbus.EventBus;

public class UpgradeVersionService extends JobIntentService {
    public static final int defaultJobId = 0;

    /**
     * Uses external cache storage and falls back to internal cache when external storage is not
     * mounted; the upgradedir subfolder is created when missing.
     */
    public static File getUpgradeDir(Context context) {
        File upgradedir;
        // The string is the value of Environment.MEDIA_MOUNTED, so a read-only mount also falls
        // back to internal cache.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Logger2.logInfo("UpgradeVersionService", "getExternalCacheDir" + " not mounted");
            upgradedir = context.getCacheDir();
        } else {
            upgradedir = context.getExternalCacheDir();
        }
        File dir = new File(upgradedir, "upgradedir");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Created in onHandleWork and closed in onDestroy.
     */
    public OkHttpClient httpsClient;
    /**
     * The request from the most recent job; getApkPath reads it, so it must be set before that
     * call.
     */
    public VpnSettingBean vpnSetting;
    public final int notificationId = 5;

    public UpgradeVersionService() {
        super();
    }

    public final String getApkPath() {
        final File dir = getUpgradeDir(getApplicationContext());
        // The file name is the trimmed expected MD5, so an MD5 of ab12 gives ab12.apk and a file
        // from an earlier download can be matched by content.
        return new File(dir, vpnSetting.getMd5().trim() + ".apk").getAbsolutePath();
    }

    /**
     * Posts UpgradeFailedEvent, switches the notification to its error state, and shows extra as a
     * short toast only when it is not null.
     */
    public final void reportError(String extra) {
        EventBus.getDefault().post(new UpgradeFailedEvent());
        UpgradeErrorConsumer consumer = new UpgradeErrorConsumer(extra, 0);
        NotificationUpdater.update(notificationId, consumer);
        if (extra != null) {
            ToastUtils.showToast(Toast.LENGTH_SHORT, extra);
        }
    }

    public final void reportProgress(int progress, String extra) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0, before being posted as
        // UploadProgressEvent and shown on the notification.
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        String tag = "UpgradeVersionService";
        Logger2.formatTag(tag);
        EventBus dispatcher = EventBus.getDefault();
        UploadProgressEvent event = new UploadProgressEvent();
        event.progress = progress;
        dispatcher.post(event);
        UpgradeProgressConsumer consumer = new UpgradeProgressConsumer(progress, extra);
        NotificationUpdater.update(notificationId, consumer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(TopGoApplication.instance);
        // Removes the upgrade notification by its fixed id when the service is destroyed.
        notificationManagerCompat.cancel(notificationId);
        HttpsClientUtil.close(httpsClient);
    }

    @Override
    public final void onHandleWork(Intent intent) {
        String command = intent.getAction();
        // Only the upgrade action does anything; any other action returns without work.
        if (command != null && "upgrade".equals(command)) {
            vpnSetting = (VpnSettingBean) intent.getSerializableExtra("extra1");
            DownloadTaskManager taskManager = DownloadTaskManager.instance;
            String url = vpnSetting != null ? vpnSetting.getUrl() : null;
            // 标记该地址已有的下载任务
            if (!TextUtils.isEmpty(url)) {
                // The earlier task for this URL is only flagged here; stopping it is left to
                // whatever reads the cancelled field.
                DownloadTask task = (DownloadTask) taskManager.recentTasks.get(url);
                if (task != null) {
                    task.cancelled = true;
                }
            }
            // The client is created even when the check below rejects the request, and onDestroy
            // closes it either way.
            httpsClient = HttpsClientUtil.getHttpsClient(true);
            // A missing setting, MD5 or URL posts UpgradeRunnable with argument 0 to the main
            // thread and ends the job.
            if (vpnSetting == null || vpnSetting.getMd5() == null || vpnSetting.getUrl() == null) {
                MainThreadExecutor.execute(new UpgradeRunnable(this, 0));
                Logger2.logError("UpgradeVersionService", "failed to download file, upgradeBean == null" + vpnSetting, null);
                return;
            }

            String path = getApkPath();
            String tag = "UpgradeVersionService";
            Logger2.formatTag(tag);
            String md5 = vpnSetting.getMd5();
            String localFileMd5 = Md5Util.getFileMd5(path);
            // Case is ignored, so an upper-case hex digest from the server still matches a
            // lower-case local one; a null local digest falls through to a fresh download.
            boolean equal = localFileMd5 != null && md5 != null && localFileMd5.toLowerCase().equals(md5.toLowerCase());
            if (equal) {
                MainThreadExecutor.execute(new UpgradeRunnable2(this, path));
                return;
            }

            try {
                // UpgradeRunnable with argument 1 is posted before the download is queued, and the
                // download writes to path plus .tmp, keeping a partly written file apart from the
                // .apk path checked above.
                MainThreadExecutor.execute(new UpgradeRunnable(this, 1));
                TopGoApplication.instance.getApplicationContext();
                taskManager.enqueue(vpnSetting.getUrl(), path + ".tmp",
                        new FragmentRequestAction(this, 19));
            } catch (Exception e) {
                Logger2.logError("UpgradeVersionService", "failed to download", e);
            }
        }
    }
}
