/*
 * Click listener for the admin OTP screen: mode 0 navigates back, and any other mode submits the
 * typed code for verification.
 */
package unnamed;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.fragment.LoginAdminOtpFragment;
import com.byteplus.sealsuite.R;
import kotlin.jvm.internal.Intrinsics;

public final class OtpClickHandler implements View.OnClickListener {
    public final int mode;
    public final LoginAdminOtpFragment fragment;

    public OtpClickHandler(LoginAdminOtpFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                LoginAdminOtpFragment otpFragment = this.fragment;
                // Pops the back stack of the fragment's navigation controller; the return skips
                // the submit branch.
                FragmentKt.findNavController(otpFragment).popBackStack();
                return;
            default:
                ActivityBinding loginAdminOtpFragmentBinding = this.fragment.binding;
                if (loginAdminOtpFragmentBinding == null) {
                    // An unset binding throws UninitializedPropertyAccessException, so the throw
                    // null is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                String obj = loginAdminOtpFragmentBinding.codeInput.getText().toString();
                // An empty code shows the hint toast and sends nothing. Otherwise the submit
                // button shows loading, and the view model verifies the code with the admin_otp
                // type and the fragment's forget-password value.
                if (obj.length() > 0) {
                    ActivityBinding loginAdminOtpFragmentBinding2 = this.fragment.binding;
                    if (loginAdminOtpFragmentBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    loginAdminOtpFragmentBinding2.submitButton.showLoading();
                    this.fragment.getViewModel().verifyCode(obj, "admin_otp", this.fragment.getForgetPassword());
                } else {
                    ToastUtils.showToastResource(R.string.login_admin_otp_hint);
                }
        }
    }
}
