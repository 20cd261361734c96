/*
 * Runs the app-upgrade flow for activities that extend this class. installApk shows a progress
 * dialog and queues UpgradeVersionService with the update settings. The service's progress events
 * then update the dialog, and its completion event closes the dialog and starts installing the APK
 * through ApkInstaller. The subscriber methods receive events only while the activity is
 * registered on the default EventBus, from onCreate until onDestroy.
 */
package com.bytedance.topgo.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.VpnSettingBean;
import com.bytedance.topgo.service.UpgradeVersionService;
import com.byteplus.sealsuite.R;

import unnamed.ApkInstaller;
import unnamed.DismissCallback;
import unnamed.Logger2;
import unnamed.ModeResult;
import unnamed.TextHolder;
import unnamed.UpgradeProgressDialog;
import unnamed.UploadProgressEvent;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeWrapperActivity extends BaseActivity {
    public static final int DEFAULT_INT = 0;

    /**
     * Null until showProgressDialog runs; each call replaces the reference with a newly built
     * dialog.
     */
    @Nullable
    private UpgradeProgressDialog mProgressDialog;
    /**
     * Replaced by a new installer on every openAPKFile call.
     */
    @Nullable
    private ApkInstaller mInstallUtil;
    private final String TAG_UPGRADE = "UpgradeWrapperActivity";

    public final ApkInstaller getMInstallUtil() {
        return this.mInstallUtil;
    }

    public final UpgradeProgressDialog getMProgressDialog() {
        return this.mProgressDialog;
    }

    public final String getTAG_UPGRADE() {
        return this.TAG_UPGRADE;
    }

    public final void setMInstallUtil(ApkInstaller apkInstallHelper) {
        this.mInstallUtil = apkInstallHelper;
    }

    public final void setMProgressDialog(UpgradeProgressDialog upgradeProgressDialog) {
        this.mProgressDialog = upgradeProgressDialog;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy keeps the subscriber methods live only
        // for the activity's lifetime.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The download ended (UpgradeVersionService's TextHolder holds the APK path): the dialog closes, the installer opens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onInstallApk(TextHolder event) {
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }
        openAPKFile(this, event.text);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread even if it is posted from the
     * service's worker thread, so updateProgress touches the dialog from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUpgradeProgress(UploadProgressEvent event) {
        performUploadProgress(event.progress);
    }

    /**
     * Progress is dropped when no dialog has been built.
     */
    public final void performUploadProgress(int i) {
        UpgradeProgressDialog upgradeProgressDialog = this.mProgressDialog;
        if (upgradeProgressDialog != null) {
            upgradeProgressDialog.updateProgress(i);
        }
    }

    /**
     * Builds a new progress dialog through ModeResult with the given mode, sets its dismiss
     * listener and shows it. A dialog from an earlier call is not dismissed here.
     */
    public final void showProgressDialog(boolean z) {
        ModeResult modeResult = new ModeResult(this);
        modeResult.mode = z;
        this.mProgressDialog = modeResult.build();
        this.mProgressDialog.setOnDismissListener(new DismissCallback(1));
        UpgradeProgressDialog upgradeProgressDialog2 = this.mProgressDialog;
        if (upgradeProgressDialog2 != null) {
            upgradeProgressDialog2.show();
        }
    }

    /**
     * Builds an ApkInstaller for the file path with the unknown-source prompt text and button
     * label, then starts the install. Any exception thrown while building or installing is logged
     * with the path and not rethrown.
     */
    public final void openAPKFile(Activity activity, String str) {
        // This null check sits outside the try, so a null activity throws to the caller instead of
        // being logged.
        Intrinsics.checkNotNullParameter(activity, "ctx");
        Logger2.formatTag(TAG_UPGRADE);
        try {
            this.mInstallUtil = new ApkInstaller(activity, str, TopGoApplication.instance.getString(R.string.unknown_source_apk_install_text), activity.getString(R.string.unknown_source_apk_install_button));
            ApkInstaller apkInstallHelper = this.mInstallUtil;
            if (apkInstallHelper != null) {
                apkInstallHelper.install();
            }
        } catch (Exception e) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("[-] failed to install apk = ");
            stringBuilder2.append(str);
            Logger2.logError(TAG_UPGRADE, stringBuilder2.toString(), e);
        }
    }

    /**
     * Shows the progress dialog first and then queues the download. With a null bean the dialog
     * still appears but no work is queued; exceptions from either step are logged.
     */
    public final void installApk(@Nullable VpnSettingBean vpnSettingBean) {
        try {
            showProgressDialog(true);
            if (vpnSettingBean == null) {
                return;
            }
            Intent intent = new Intent(this, UpgradeVersionService.class);
            // The service reads the "upgrade" action and the "extra1" key, so these must match
            // what UpgradeVersionService expects.
            intent.setAction("upgrade");
            intent.putExtra("extra1", vpnSettingBean);
            try {
                // JobIntentService needs the same job ID on every enqueue for one service class;
                // any failure to enqueue is ignored.
                JobIntentService.enqueueWork(this, UpgradeVersionService.class, 1000, intent);
            } catch (Exception unused) {
            }
        } catch (Exception e) {
            Logger2.logError(this.TAG_UPGRADE, "[-] failed to open upgrade", e);
        }
    }
}
