/*
 * Click handler for WiredLanActivity: type 0 opens the reset-password dialog and any other type
 * calls onBackPressed. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.WiredLanActivity;

public final class WiredLanClickListener implements View.OnClickListener {
    public final int type;
    public final WiredLanActivity activity;

    public WiredLanClickListener(WiredLanActivity wiredLanActivity, int i) {
        this.type = i;
        this.activity = wiredLanActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.showResetPwdDialog();
                return;
            default:
                this.activity.onBackPressed();
                return;
        }
    }
}
