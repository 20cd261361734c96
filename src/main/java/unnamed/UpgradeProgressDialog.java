/*
 * A thin LoadingDialog subclass. updateProgress passes the percentage unchanged to setProgress, so
 * range handling is left to the base dialog.
 */
package unnamed;

import android.content.Context;

/**
 * The loading dialog shown while an upgrade APK downloads, with the download percentage.
 */
public final class UpgradeProgressDialog extends LoadingDialog {
    public UpgradeProgressDialog(Context context) {
        super(context);
    }

    public final void updateProgress(int progress) {
        setProgress(progress);
    }
}
