/*
 * Shared dismiss listener of the upgrade dialogs, which tell themselves apart by kind.
 */
package unnamed;

import android.content.DialogInterface;

import com.byteplus.sealsuite.R;

/**
 * Dismiss listener of the upgrade dialogs; kind 1 (progress dialog) tells that the download
 * goes on.
 */
public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final int kind;

    public DismissCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only kind 1 shows a toast; other kinds are dismissed silently.
        if (kind == 1) {
            ToastUtils.show(R.string.upgrade_download_start);
        }
    }
}
