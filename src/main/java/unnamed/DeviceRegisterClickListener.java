/*
 * Routes a click to one DeviceRegisterActivity handler chosen by kind, which is fixed at
 * construction. 0 calls onRemoveCertGuideClick, 1 onBackClick, 2 openQuotaPage, 3 onRegisterClick
 * and 4 onCertCheckClick. Any other value, negatives included, calls onPrivacyClick. The clicked
 * view is never read, so one instance can be attached to any view.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.DeviceRegisterActivity;

public final class DeviceRegisterClickListener implements View.OnClickListener {
    public final /* synthetic */ int kind;

    public final DeviceRegisterActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.onRemoveCertGuideClick();
                return;
            case 1:
                this.activity.onBackClick();
                return;
            case 2:
                this.activity.openQuotaPage();
                return;
            case 3:
                this.activity.onRegisterClick();
                return;
            case 4:
                this.activity.onCertCheckClick();
                return;
            default:
                this.activity.onPrivacyClick();
                return;
        }
    }

    public DeviceRegisterClickListener(DeviceRegisterActivity deviceRegisterActivity, int i) {
        this.kind = i;
        this.activity = deviceRegisterActivity;
    }
}
