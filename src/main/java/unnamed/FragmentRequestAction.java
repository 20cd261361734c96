/*
 * Turns each download event into a step of the update flow, all through the one
 * UpgradeVersionService it holds. Progress becomes a notification update. Success leads to an
 * install step or a failure report posted to the main thread, and failure leads to a failure
 * report.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.service.UpgradeVersionService;
import com.byteplus.sealsuite.R;

import java.io.File;

/**
 * kind 19: the download callback of UpgradeVersionService. Progress goes to the notification; a
 * finished ".tmp" file is moved to the APK path and, when its MD5 matches the setting, handed on
 * for install (UpgradeRunnable2); anything else reports the upgrade as failed.
 */
public final class FragmentRequestAction implements DownloadCallback {
    public final UpgradeVersionService service;
    public final int kind;

    public FragmentRequestAction(UpgradeVersionService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onProgress(int progress) {
        // progress is cast to float before formatting, so the string resource must use a
        // floating-point specifier; with an integer one, String.format throws.
        service.reportProgress(progress, TopGoApplication.instance.getString(R.string.upgrade_download_progress, (float) progress));
    }

    @Override
    public void onSuccess(String savePath) {
        String path = service.getApkPath();
        File apk = new File(path);
        String md5 = Md5Util.getFileMd5(savePath);
        // All three must hold, and they are checked in order: an MD5 was computed, it equals the
        // setting's MD5 ignoring case, and the rename succeeds. Because the rename comes last, a
        // file whose hash differs is never moved onto the APK path.
        if (md5 != null && md5.equalsIgnoreCase(service.vpnSetting.getMd5()) && new File(savePath).renameTo(apk)) {
            MainThreadExecutor.runOnMainThread(new UpgradeRunnable2(service, path));
        } else {
            Logger2.logError("UpgradeVersionService", "downloaded file md5 mismatch " + md5, null);
            MainThreadExecutor.runOnMainThread(new UpgradeRunnable(service, 0));
        }
    }

    @Override
    public void onFailure(Object error) {
        Logger2.logError("UpgradeVersionService", "failed to download " + error, null);
        MainThreadExecutor.runOnMainThread(new UpgradeRunnable(service, 0));
    }
}
