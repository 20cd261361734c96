/*
 * Wraps a context and a cancel flag; build() makes a new UpgradeProgressDialog each time,
 * cancelable according to mode at the moment of the call.
 */
package unnamed;

import android.content.Context;

/**
 * Builds the upgrade progress dialog; mode is whether the user may cancel it.
 */
public final class ModeResult {
    private final Context context;
    public boolean mode;

    public ModeResult(Context context) {
        this.context = context;
    }

    public final UpgradeProgressDialog build() {
        UpgradeProgressDialog dialog = new UpgradeProgressDialog(context);
        dialog.setCancelable(mode);
        return dialog;
    }
}
