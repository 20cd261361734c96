package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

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
            // Values 1, 4, 5 and above are not made: the OTP migration, scanner, VPN node and
            // recovery log screens take these clicks in their own listeners.
            case 2:
                PhoneInputLayout phoneInputLayout = (PhoneInputLayout) obj;
                ResultCallback onAgreementChangeListener = phoneInputLayout.chooseCountryListener;
                // With no listener set, the click is ignored.
                if (onAgreementChangeListener != null) {
                    onAgreementChangeListener.onResult(phoneInputLayout.getCountryCode());
                    break;
                }
                break;
            // Target must be an AccountMobileBinding; the click empties its text field (editField).
            case 3:
                ((EditText) ((AccountMobileBinding) obj).editField).setText("");
                break;
            default:
                break;
        }
    }
}
