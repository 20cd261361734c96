/*
 * One click handler shared by several controls of the password login screen; the action is fixed
 * at construction. Action 0 goes back, 1 handles a forgotten password, 2 submits the login, 3
 * opens MFA with the first auth type, and any other value opens MFA with the second. State is read
 * from the fragment's view model and binding at click time, not cached.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.fragment.LoginPasswordFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.byteplus.sealsuite.R;

public final class LoginPasswordClickListener implements View.OnClickListener {
    public final int action;
    public final LoginPasswordFragment fragment;

    public LoginPasswordClickListener(LoginPasswordFragment loginPasswordFragment, int i) {
        this.action = i;
        this.fragment = loginPasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NavController navController = FragmentKt.findNavController(this.fragment);
                navController.popBackStack();
                return;
            case 1:
                LoginPasswordFragment loginPasswordFragment = this.fragment;
                // If no login setting is loaded, the forgot-password click does nothing.
                if (loginPasswordFragment.getViewModel().loginSetting != null) {
                    if (!loginPasswordFragment.getViewModel().loginSetting.forgetPasswordEnable) {
                        String str = loginPasswordFragment.getViewModel().loginSetting.forgetPasswordHint;
                        // An empty or null hint from the setting falls back to the built-in help
                        // string.
                        if (TextUtils.isEmpty(str)) {
                            str = loginPasswordFragment.getString(R.string.login_password_forget_help);
                        }
                        ToastUtils.showToast(0, str);
                        return;
                    }
                    // When reset is enabled, the current account is looked up with the flag set to
                    // true instead of showing a toast.
                    loginPasswordFragment.getViewModel().lookup(loginPasswordFragment.getViewModel().account, true);
                    return;
                }
                return;
            case 2:
                // The keyboard is hidden first, so it goes away whether the login goes ahead or an
                // error toast appears.
                BigNumber.hideSoftInput(view);
                LoginPasswordFragment loginPasswordFragment2 = this.fragment;
                AccountLoginBinding accountLoginBinding = loginPasswordFragment2.mBinding;
                String obj = ((PasswordEditText) accountLoginBinding.passwordInput).getText();
                // The button shows loading, and login is sent, only when both the account and the
                // password are non-empty.
                if (!TextUtils.isEmpty(loginPasswordFragment2.getViewModel().account) && !TextUtils.isEmpty(obj)) {
                    AccountLoginBinding accountLoginBinding2 = loginPasswordFragment2.mBinding;
                    ((LoadingButton) accountLoginBinding2.loginButton).showLoading();
                    loginPasswordFragment2.getViewModel().login(loginPasswordFragment2.getViewModel().account, obj);
                    return;
                }
                // The password is checked first, so when both fields are empty the password
                // message wins. The account message shows only when a password is present but the
                // account is empty.
                if (TextUtils.isEmpty(obj)) {
                    ToastUtils.showSuccessLoginToast(R.string.login_error_password_empty);
                    return;
                }
                ToastUtils.showSuccessLoginToast(R.string.login_error_account_empty);
                return;
            case 3:
                LoginPasswordFragment loginPasswordFragment3 = this.fragment;
                loginPasswordFragment3.navigateToMfa(loginPasswordFragment3.firstAuthType, false, loginPasswordFragment3.getAuthTypes());
                return;
            default:
                LoginPasswordFragment loginPasswordFragment4 = this.fragment;
                loginPasswordFragment4.navigateToMfa(loginPasswordFragment4.secondAuthType, false, loginPasswordFragment4.getAuthTypes());
                return;
        }
    }
}
