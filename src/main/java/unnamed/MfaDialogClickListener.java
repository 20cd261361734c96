/*
 * Handles a click in an MFA dialog. Variant 0 navigates to the initial-password screen; any other
 * variant navigates to the admin OTP screen with a bundle carrying the forget-password and
 * login-by-password flags.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.navigation.NavController;

import com.bytedance.topgo.fragment.LoginMfaFragment;
import com.byteplus.sealsuite.R;

public final class MfaDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final LoginMfaFragment fragment;

    public MfaDialogClickListener(LoginMfaFragment loginMfaFragment, int i) {
        this.variant = i;
        this.fragment = loginMfaFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0:
                // With no NavController available, the click is silently ignored.
                NavController navController = this.fragment.getNavController();
                if (navController != null) {
                    navController.navigate(R.id.action_mfaFragment_to_loginInitPwdFragment);
                    return;
                }
                return;
            default:
                Bundle bundle = new Bundle();
                LoginMfaFragment loginMfaFragment = this.fragment;
                // The flags are read when the click happens, not when the listener is created.
                bundle.putBoolean("forget_password", loginMfaFragment.getForgetPassword());
                bundle.putBoolean("login_by_pwd", loginMfaFragment.getLoginByPassword());
                NavController navController2 = loginMfaFragment.getNavController();
                if (navController2 != null) {
                    navController2.navigate(R.id.action_mfaFragment_to_adminOtpFragment, bundle);
                    return;
                }
                return;
        }
    }
}
