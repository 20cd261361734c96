package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bytedance.topgo.activity.OTPMigrationActivity;
import com.bytedance.topgo.activity.ScannerNativeActivity;
import com.bytedance.topgo.activity.VpnRecoveryLogActivity;
import com.bytedance.topgo.activity.adapter.VpnNodeAdapter;
import com.bytedance.topgo.view.PhoneInputLayout;

/**
 * One listener type serves several views: which picks the action and the type that target must
 * have.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int which;
    public final Object target;

    public ClickDispatcher2(Object obj, int i) {
        this.which = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.target;
        // A target whose type does not match its which value fails with ClassCastException on
        // click.
        switch (this.which) {
            case 0:
                // Dismisses only when showing, so repeated clicks do nothing.
                Dialog safeDialog = (SafeDialog) obj;
                if (safeDialog.isShowing()) {
                    safeDialog.dismiss();
                    break;
                }
                break;
            case 1:
                OTPMigrationActivity.onMigrationButtonClick((OTPMigrationActivity) obj, view);
                break;
            case 2:
                PhoneInputLayout phoneInputLayout = (PhoneInputLayout) obj;
                OnAgreementChangeListener onAgreementChangeListener = phoneInputLayout.chooseCountryListener;
                // With no listener set, the click is ignored.
                if (onAgreementChangeListener != null) {
                    onAgreementChangeListener.b(phoneInputLayout.getCountryCode());
                    break;
                }
                break;
            // Target must be an AccountMobileBinding; the click empties the text field held in e.
            case 3:
                int defaultFlag = PhoneInputLayout.DEFAULT_FLAG;
                ((EditText) ((AccountMobileBinding) obj).e).setText("");
                break;
            case 4:
                ScannerNativeActivity.openAppSettings((ScannerNativeActivity) obj, view);
                break;
            case 5:
                VpnNodeAdapter.VpnNodeViewHolder.onExportClick((VpnNodeAdapter) obj, view);
                break;
            // Every which value other than 0 to 5 lands here, so the target must be a
            // VpnRecoveryLogActivity.
            default:
                VpnRecoveryLogActivity.onBackClick((VpnRecoveryLogActivity) obj, view);
                break;
        }
    }
}
