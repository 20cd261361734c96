/*
 * Handles the clicks of the password setting screen by kind: 0 pops the navigation back stack, 1
 * calls DeepLinkRouter.finishToMain when the fragment still has an activity, and any other value
 * checks and submits the new password. The checks run in a fixed order: both fields non-empty,
 * minimum length, then uppercase, lowercase, digit and special character as the tenant password
 * rule enables each, and last, that both entries are equal. The first failing check shows a toast
 * and stops; only when all pass does the submit button show loading and the view model get the
 * password.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.bean.TenantConfigBean;
import com.bytedance.topgo.fragment.LoginPasswordSetFragment;
import com.byteplus.sealsuite.R;

public final class LoginPasswordSetClickListener implements View.OnClickListener {
    // Selects which button of the screen this listener handles
    public final int kind;
    public final LoginPasswordSetFragment fragment;

    public LoginPasswordSetClickListener(LoginPasswordSetFragment loginPasswordSetFragment, int kind) {
        this.kind = kind;
        this.fragment = loginPasswordSetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        LoginPasswordSetFragment loginPasswordSetFragment = this.fragment;
        switch (i) {
            case 0:
                FragmentKt.findNavController(loginPasswordSetFragment).popBackStack();
                break;
            case 1:
                FragmentActivity activity = loginPasswordSetFragment.getActivity();
                // getActivity returns null once the fragment is detached, so nothing happens then.
                if (activity != null) {
                    DeepLinkRouter.finishToMain(activity, true);
                }
                break;
            default:
                // Runs before any check, so it happens for attempts that fail validation as well.
                ClickTracker.trackClick(view);
                LoginV2ResetPwdBinding loginV2ResetPwdBinding2 = loginPasswordSetFragment.mBinding;
                String text = loginV2ResetPwdBinding2.passwordInput.getText();
                LoginV2ResetPwdBinding loginV2ResetPwdBinding3 = loginPasswordSetFragment.mBinding;
                String text2 = loginV2ResetPwdBinding3.confirmPasswordInput.getText();
                // TextUtils.isEmpty treats null and an empty string alike, so either field missing
                // shows the empty-password message.
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text2)) {
                    // Only the first field is checked for length; the confirmation is covered by
                    // the equality check. Example: with a required length of 8, "abc12" (5
                    // characters) stops here.
                    if (text.length() < loginPasswordSetFragment.getPasswordLength()) {
                        ToastUtils.showToast(0, loginPasswordSetFragment.pwdRuleMessage);
                        break;
                    }
                    TenantConfigBean.PasswordRule passwordRule = loginPasswordSetFragment.passwordRule;
                    // A rule flag that is false skips its check; when true, the text is tested
                    // with a lookahead pattern for that character class.
                    if (!passwordRule.getUpper() || LoginPasswordSetFragment.matchesPattern("(?=.*[A-Z])", text)) {
                        TenantConfigBean.PasswordRule passwordRule2 = loginPasswordSetFragment.passwordRule;
                        if (!passwordRule2.getLower() || LoginPasswordSetFragment.matchesPattern("(?=.*[a-z])", text)) {
                            TenantConfigBean.PasswordRule passwordRule3 = loginPasswordSetFragment.passwordRule;
                            if (!passwordRule3.getDigits() || LoginPasswordSetFragment.matchesPattern("(?=.*[0-9])", text)) {
                                TenantConfigBean.PasswordRule passwordRule4 = loginPasswordSetFragment.passwordRule;
                                // The special class is an explicit punctuation list, so characters
                                // outside it, such as a space or ~, don't meet this rule.
                                if (!passwordRule4.getSpecials() || LoginPasswordSetFragment.matchesPattern("(?=.*[`!@#$%^&*_\\-+=|{}()\\[\\]:;'\"<>?\\\\.,])", text)) {
                                    // Equality is checked last, so a mismatch is reported only
                                    // after the first entry meets every enabled rule.
                                    if (!text.equals(text2)) {
                                        ToastUtils.showToastResource(R.string.account_pwd_error_notSame);
                                        break;
                                    } else {
                                        LoginV2ResetPwdBinding loginV2ResetPwdBinding4 = loginPasswordSetFragment.mBinding;
                                        loginV2ResetPwdBinding4.submitButton.showLoading();
                                        // The text is read again from the binding; this call is
                                        // the only step that submits the password.
                                        loginPasswordSetFragment.getViewModel().setPassword(loginPasswordSetFragment.mBinding.passwordInput.getText());
                                        break;
                                    }
                                }
                                // Every rule failure shows the same pwdRuleMessage, so the toast
                                // does not say which rule was missed.
                                ToastUtils.showToast(0, loginPasswordSetFragment.pwdRuleMessage);
                                break;
                            } else {
                                ToastUtils.showToast(0, loginPasswordSetFragment.pwdRuleMessage);
                                break;
                            }
                        } else {
                            ToastUtils.showToast(0, loginPasswordSetFragment.pwdRuleMessage);
                            break;
                        }
                    } else {
                        ToastUtils.showToast(0, loginPasswordSetFragment.pwdRuleMessage);
                        break;
                    }
                } else {
                    ToastUtils.showToastResource(R.string.account_pwd_error_empty);
                    break;
                }
        }
    }
}
