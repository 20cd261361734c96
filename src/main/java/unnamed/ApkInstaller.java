/*
 * Hands an APK file to the system installer through a content URI, after checking that this app
 * may install packages. install() either shows the permission dialog and returns, or starts the
 * installer. It keeps no state between calls, so calling it again after the settings screen runs
 * the whole check again.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installs a downloaded upgrade APK. From Android O the app must be allowed to install packages:
 * until it is, a dialog (msg, buttonText) sends the user to that setting with request code 2018,
 * and the screen calls install() again when it returns.
 */
public final class ApkInstaller {
    public static final int REQUEST_CODE_UNKNOWN_SOURCES = 2018;

    private final Activity activity;
    private final String filePath;
    private final String msg;
    private final String buttonText;

    public ApkInstaller(Activity activity, String filePath, String msg, String buttonText) {
        this.activity = activity;
        this.filePath = filePath;
        this.msg = msg;
        this.buttonText = buttonText;
    }

    public final void install() {
        // canRequestPackageInstalls exists only from API 26; below that, no per-app permission is
        // needed and the APK goes straight to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !activity.getPackageManager().canRequestPackageInstalls()) {
            new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setPositiveButton(buttonText, (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:" + activity.getPackageName()));
                        // The result comes back to the activity under request code 2018; nothing
                        // here waits for it.
                        activity.startActivityForResult(intent, REQUEST_CODE_UNKNOWN_SOURCES);
                    })
                    .show();
            return;
        }
        // FileProvider throws IllegalArgumentException when no provider with this
        // package-name-plus-".fileprovider" authority covers the file's folder.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts the
        // installer in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
