/*
 * Handles both buttons on the password-change screen: kind 0 submits and any other kind goes back.
 * Submitting hides the keyboard, then checks the fields in a fixed order: new and repeat not
 * empty, old not empty when shown, minimum length, each tenant character rule, new differs from
 * old, and repeat matches new. The first check that fails shows a toast and stops. Only when every
 * check passes does it show loading on the button and call the view model's changePassword.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.bean.TenantConfigBean;
import com.bytedance.topgo.fragment.AccountPasswordChangeFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.bytedance.topgo.viewmodel.AccountViewModel;
import com.byteplus.sealsuite.R;
import com.byteplus.sealsuite.databinding.FragmentAccountPwdBinding;

import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordChangeClickListener implements View.OnClickListener {
    public final AccountPasswordChangeFragment fragment;
    // 0 submits the password change, any other value navigates back
    public final int kind;

    public PasswordChangeClickListener(AccountPasswordChangeFragment accountPasswordChangeFragment, int i) {
        this.kind = i;
        this.fragment = accountPasswordChangeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The keyboard is hidden before validation, so it closes even when a toast
                // follows.
                BigNumber.hideSoftInput(view);
                FragmentAccountPwdBinding accountLoginBinding = this.fragment.getPwdBinding();
                // A null binding means pwdBinding was never set; the Kotlin helper throws, and the
                // following throw null is never reached.
                if (accountLoginBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pwdBinding");
                    throw null;
                }
                String text = ((PasswordEditText) accountLoginBinding.newPasswordInput).getText();
                FragmentAccountPwdBinding accountLoginBinding2 = this.fragment.getPwdBinding();
                if (accountLoginBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pwdBinding");
                    throw null;
                }
                String text2 = ((PasswordEditText) accountLoginBinding2.repPasswordInput).getText();
                // TextUtils.isEmpty also treats null as empty, so a missing value gets the same
                // toast.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text2)) {
                    ToastUtils.showToastResource(R.string.account_pwd_error_empty);
                    return;
                }
                FragmentAccountPwdBinding accountLoginBinding3 = this.fragment.getPwdBinding();
                String str2 = null;
                if (accountLoginBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pwdBinding");
                    throw null;
                }
                // the old password is only asked for when its field is shown
                if (((PasswordEditText) accountLoginBinding3.oldPasswordInput).getVisibility() == 0) {
                    FragmentAccountPwdBinding accountLoginBinding4 = this.fragment.getPwdBinding();
                    if (accountLoginBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pwdBinding");
                        throw null;
                    }
                    str2 = ((PasswordEditText) accountLoginBinding4.oldPasswordInput).getText();
                    if (TextUtils.isEmpty(str2)) {
                        ToastUtils.showToastResource(R.string.account_pwd_error_empty);
                        return;
                    }
                }
                // For example, with a minimum of 8, the 6-character "Ab1!xy" fails here before any
                // rule is checked.
                if (text.length() < this.fragment.getPasswordLength()) {
                    ToastUtils.showToast(0, this.fragment.getPasswordRuleText());
                    return;
                }
                TenantConfigBean.PasswordRule rule = this.fragment.getPasswordRule();
                // Each rule check runs only when a rule exists and enables that class; find with
                // the lookahead succeeds if any matching character appears anywhere. For example,
                // with upper and digits required, "abcdefg1" fails this upper check first.
                if (rule != null && rule.getUpper() && !Pattern.compile("(?=.*[A-Z])").matcher(text).find()) {
                    ToastUtils.showToast(0, this.fragment.getPasswordRuleText());
                    return;
                }
                TenantConfigBean.PasswordRule rule2 = this.fragment.getPasswordRule();
                if (rule2 != null && rule2.getLower() && !Pattern.compile("(?=.*[a-z])").matcher(text).find()) {
                    ToastUtils.showToast(0, this.fragment.getPasswordRuleText());
                    return;
                }
                TenantConfigBean.PasswordRule rule3 = this.fragment.getPasswordRule();
                if (rule3 != null && rule3.getDigits() && !Pattern.compile("(?=.*[0-9])").matcher(text).find()) {
                    ToastUtils.showToast(0, this.fragment.getPasswordRuleText());
                    return;
                }
                TenantConfigBean.PasswordRule rule4 = this.fragment.getPasswordRule();
                // The special-character class lists ASCII punctuation, including backslash,
                // brackets and quotes, escaped for both Java and the regex.
                if (rule4 != null && rule4.getSpecials() && !Pattern.compile("(?=.*[`!@#$%^&*_\\-+=|{}()\\[\\]:;'\"<>?\\\\.,])").matcher(text).find()) {
                    ToastUtils.showToast(0, this.fragment.getPasswordRuleText());
                    return;
                } else if (text.equals(str2)) {
                    ToastUtils.showToastResource(R.string.account_pwd_error_same);
                    return;
                } else if (!text.equals(text2)) {
                    ToastUtils.showToastResource(R.string.account_pwd_error_notSame);
                    return;
                } else {
                    FragmentAccountPwdBinding accountLoginBinding5 = this.fragment.getPwdBinding();
                    if (accountLoginBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pwdBinding");
                        throw null;
                    }
                    // The values are read from the fields again; the old value comes from
                    // oldPasswordInput whether or not that field is visible.
                    String text3 = ((PasswordEditText) accountLoginBinding5.newPasswordInput).getText();
                    FragmentAccountPwdBinding accountLoginBinding6 = this.fragment.getPwdBinding();
                    if (accountLoginBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pwdBinding");
                        throw null;
                    }
                    String text4 = ((PasswordEditText) accountLoginBinding6.oldPasswordInput).getText();
                    FragmentAccountPwdBinding accountLoginBinding7 = this.fragment.getPwdBinding();
                    // The button shows loading, then changePassword gets the old password first
                    // and the new one second.
                    if (accountLoginBinding7 != null) {
                        ((LoadingButton) accountLoginBinding7.accountPwdBtnNext).showLoading();
                        ((AccountViewModel) this.fragment.getViewModelDelegate().getValue()).changePassword(text4, text3);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("pwdBinding");
                    throw null;
                }
            default:
                // Pops the current destination off the fragment's navigation back stack.
                FragmentKt.findNavController(this.fragment).popBackStack();
                return;
        }
    }
}
