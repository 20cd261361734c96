/*
 * Answers one button of the permission dialog by calling the activity's static grant or deny
 * handler with that dialog.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.topgo.base.BaseWebViewActivity;

/**
 * The buttons of the web camera permission dialog: kind 0 grants the page's pending request, 1
 * denies it.
 */
public final class PermissionDialogClickListener implements ResultCallback {
    public final BaseWebViewActivity activity;
    public final int kind;

    public PermissionDialogClickListener(BaseWebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(Object dialog) {
        // The result object is cast to AlertDialog, so it must be the dialog itself; any kind
        // other than 0 denies.
        if (kind == 0) {
            BaseWebViewActivity.agreeWebPermission(activity, (AlertDialog) dialog);
        } else {
            BaseWebViewActivity.rejectWebPermission(activity, (AlertDialog) dialog);
        }
    }
}
