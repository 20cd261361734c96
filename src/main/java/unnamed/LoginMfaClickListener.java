/*
 * One click handler shared by the controls of a LoginMfaFragment, with the type fixed at
 * construction choosing the action. Type 0 pops the navigation back stack. Type 1 shows help for
 * the one-time password, and type 2 shows help for when no code arrived. Type 3 restarts the
 * resend countdown and type 4 submits the entered code. Type 5 navigates to the first auth type,
 * and any higher type to the second. Each branch reads fragment state at click time, so the view
 * model and binding must already be set up.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;

import com.bytedance.topgo.fragment.LoginMfaFragment;
import com.bytedance.topgo.view.AlertDialogs;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;
import kotlin.jvm.internal.Intrinsics;

public final class LoginMfaClickListener implements View.OnClickListener {
    public final int type;
    public final LoginMfaFragment fragment;

    public LoginMfaClickListener(LoginMfaFragment loginMfaFragment, int i) {
        this.type = i;
        this.fragment = loginMfaFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String name;
        CharSequence text;
        switch (this.type) {
            case 0:
                LoginMfaFragment loginMfaFragment = this.fragment;
                NavController navController = loginMfaFragment.getNavController();
                // Without a NavController the click does nothing.
                if (navController != null) {
                    navController.popBackStack();
                    return;
                }
                return;
            case 1:
                final LoginMfaFragment loginMfaFragment2 = this.fragment;
                // The admin name is used only if loginSetting, its admin and a non-empty name all
                // exist. Otherwise an empty string fills the message, so the dialog still shows.
                if (loginMfaFragment2.getViewModel().loginSetting != null && loginMfaFragment2.getViewModel().loginSetting.admin != null && !TextUtils.isEmpty(loginMfaFragment2.getViewModel().loginSetting.admin.name)) {
                    name = loginMfaFragment2.getViewModel().loginSetting.admin.name;
                } else {
                    name = "";
                }
                // The message is login_otp_help formatted with the app name and then the admin
                // name; alert_btn is the only button text passed, and the only listener passed is
                // DialogActionListener(16).
                AlertDialogs.showCommonConfirmDialog(loginMfaFragment2.getActivity(), loginMfaFragment2.getString(R.string.login_otp_help, loginMfaFragment2.getString(R.string.app_name), name), 2, null, loginMfaFragment2.getString(R.string.alert_btn), null, true, false, new DialogActionListener(16), null);
                return;
            case 2:
                LoginMfaFragment loginMfaFragment3 = this.fragment;
                if (loginMfaFragment3.getViewModel().loginSetting != null && loginMfaFragment3.getViewModel().loginSetting.admin != null && !TextUtils.isEmpty(loginMfaFragment3.getViewModel().loginSetting.admin.name)) {
                    name = loginMfaFragment3.getViewModel().loginSetting.admin.name;
                } else {
                    name = "";
                }
                // The dialog depends on whether getAuthList contains "init_password". A null or
                // empty list, or one without that entry, gets the admin-OTP help with
                // MfaDialogClickListener type 1 and DialogActionListener(15). A list that contains
                // it gets the initial-password help with type 0 and DialogActionListener(14).
                if (loginMfaFragment3.getAuthList() == null || loginMfaFragment3.getAuthList().isEmpty() || !loginMfaFragment3.getAuthList().contains("init_password")) {
                    AlertDialogs.showCommonConfirmDialog(loginMfaFragment3.getActivity(), loginMfaFragment3.getString(R.string.login_code_not_send_help2, name), 2, null, loginMfaFragment3.getString(R.string.login_type_admin_otp), loginMfaFragment3.getString(R.string.alert_btn), true, false, new MfaDialogClickListener(loginMfaFragment3, 1), new DialogActionListener(15));
                    return;
                } else {
                    AlertDialogs.showCommonConfirmDialog(loginMfaFragment3.getActivity(), loginMfaFragment3.getString(R.string.login_code_not_send_help, name), 2, null, loginMfaFragment3.getString(R.string.login_type_init_password), loginMfaFragment3.getString(R.string.alert_btn), true, false, new MfaDialogClickListener(loginMfaFragment3, 0), new DialogActionListener(14));
                    return;
                }
            case 3:
                LoginMfaFragment loginMfaFragment4 = this.fragment;
                TextView textView = loginMfaFragment4.getResendButton();
                if (textView != null) {
                    // The countdown is read in milliseconds and divided by 1000 before formatting;
                    // for example, 60000 becomes formatDuration(60).
                    textView.setText(loginMfaFragment4.getString(R.string.login_mfa_countdown, DomainHelperKt.formatDuration(loginMfaFragment4.getCountdownMillis() / 1000)));
                }
                // Each of the three style changes fetches the resend button again and skips itself
                // if it is null; startCountdown runs either way.
                TextView textView2 = loginMfaFragment4.getResendButton();
                if (textView2 != null) {
                    textView2.setTextColor(loginMfaFragment4.getResources().getColor(R.color.text_content_gray));
                }
                TextView textView3 = loginMfaFragment4.getResendButton();
                if (textView3 != null) {
                    textView3.setTextSize(14.0f);
                }
                loginMfaFragment4.startCountdown();
                return;
            case 4:
                LoginMfaFragment loginMfaFragment5 = this.fragment;
                // Only the MFA type "otp" reads otpInput and its hint; every other type reads
                // codeInput with login_mfa_input_hint. The chosen hint is shown only when the
                // input is empty.
                if ("otp".equals(loginMfaFragment5.getMfaType())) {
                    LoginV2Binding mfaBinding = loginMfaFragment5.mBinding;
                    if (mfaBinding != null) {
                        text = ((EditText) mfaBinding.otpInput).getText();
                        name = loginMfaFragment5.getString(R.string.login_type_otp_hint);
                    } else {
                        // Reading mBinding before it is assigned throws Kotlin's
                        // UninitializedPropertyAccessException; the throw null after it is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                } else {
                    LoginV2Binding mfaBinding2 = loginMfaFragment5.mBinding;
                    if (mfaBinding2 != null) {
                        text = ((EditText) mfaBinding2.codeInput).getText();
                        name = loginMfaFragment5.getString(R.string.login_mfa_input_hint);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                }
                String charSequence = text.toString();
                // Non-empty input puts the verify button into its loading state and sends the
                // code, the MFA type and the forget-password flag to the view model. Empty input
                // only shows a toast with the hint.
                if (!TextUtils.isEmpty(charSequence)) {
                    LoginV2Binding mfaBinding3 = loginMfaFragment5.mBinding;
                    if (mfaBinding3 != null) {
                        ((LoadingButton) mfaBinding3.verifyButton).showLoading();
                        loginMfaFragment5.getViewModel().verifyCode(charSequence, loginMfaFragment5.getMfaType(), loginMfaFragment5.getForgetPassword());
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ToastUtils.showToast(0, name);
                return;
            case 5:
                LoginMfaFragment loginMfaFragment6 = this.fragment;
                // Type 5 uses the first auth type; the default branch below uses the second.
                loginMfaFragment6.navigateToNextStep(loginMfaFragment6.getFirstAuthType());
                return;
            default:
                LoginMfaFragment loginMfaFragment7 = this.fragment;
                loginMfaFragment7.navigateToNextStep(loginMfaFragment7.getSecondAuthType());
                return;
        }
    }
}
