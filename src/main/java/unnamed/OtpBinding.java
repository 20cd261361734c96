/*
 * Bundles the views of the OTP verify dialog, handed in already found, so the dialog fragment
 * reads and wires them through fields; getRoot returns the outer ConstraintLayout.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_otp_verify (OTPVerifyDialogFragment): title, description, code input
 * with its resend countdown, close icon and the two buttons.
 */
public final class OtpBinding implements ViewBinding {
    /**
     * The dialog's root view, which getRoot returns.
     */
    public final ConstraintLayout layout;
    public final View divider;
    public final Button negativeButton;
    public final Button positiveButton;
    public final EditText codeInput;
    public final ImageView closeIcon;
    public final View line;
    public final TextView descriptionText;
    public final TextView resendText;
    public final TextView titleText;

    /**
     * Arguments are stored by position with no lookup or check. Several parameters share a type
     * (two Buttons, two Views, three TextViews), so a swapped argument still compiles and binds
     * the wrong view.
     */
    public OtpBinding(ConstraintLayout layout, View divider, Button negativeButton, Button positiveButton, EditText codeInput,
                      ImageView closeIcon, View line, TextView descriptionText, TextView resendText, TextView titleText) {
        this.layout = layout;
        this.divider = divider;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.codeInput = codeInput;
        this.closeIcon = closeIcon;
        this.line = line;
        this.descriptionText = descriptionText;
        this.resendText = resendText;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return layout;
    }
}
