/*
 * Dialog-button listener that passes every click, with its dialog and button index, to a static
 * handler on the scanner activity, together with the activity it was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.bytedance.topgo.activity.ScannerNativeActivity;

/** kind 5: the "open settings" button of the scanner's permission-denied dialog. */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ScannerNativeActivity activity;
    public final int kind;

    public ConfirmClickListener(ScannerNativeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScannerNativeActivity.onPermissionSettingsClick(activity, dialog, which);
    }
}
