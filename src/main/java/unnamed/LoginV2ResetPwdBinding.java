/*
 * Stores the views handed to its constructor and inflates or looks up nothing, so the caller must
 * pass views of the set-password layout. Two pairs of names are aliases. nextButton and
 * submitButton are one LoadingButton, and repPasswordInput and confirmPasswordInput are one
 * PasswordEditText, so a change through either name of a pair acts on the same view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;

/**
 * View binding of fragment_login_password_set (kind 1, the legacy set-password page): the new
 * password and its repeat (confirmPasswordInput), the button (submitButton), the title bar, the
 * skip text, the welcome and message titles, the rule and the tips.
 */
public final class LoginV2ResetPwdBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout rootView;
    public final PasswordEditText passwordInput;
    public final LoadingButton nextButton, submitButton;
    public final PasswordEditText repPasswordInput, confirmPasswordInput;
    public final ToolbarBinding toolbar;
    public final TextView jumpView, tvLoginMsg, tvLoginWelcome, pwdRuleText, tipsText;

    /**
     * Arguments map in field order except kind, which comes last; tvLoginMsg and tvLoginWelcome
     * are both TextViews, so swapping them would still compile.
     */
    public LoginV2ResetPwdBinding(ConstraintLayout rootView, PasswordEditText passwordInput, LoadingButton nextButton,
            PasswordEditText repPasswordInput, ToolbarBinding toolbar, TextView jumpView, TextView tvLoginMsg,
            TextView tvLoginWelcome, TextView pwdRuleText, TextView tipsText, int kind) {
        // kind is stored as given; nothing in this class depends on its value.
        this.kind = kind;
        this.rootView = rootView;
        this.passwordInput = passwordInput;
        this.nextButton = this.submitButton = nextButton;
        this.repPasswordInput = this.confirmPasswordInput = repPasswordInput;
        this.toolbar = toolbar;
        this.jumpView = jumpView;
        this.tvLoginMsg = tvLoginMsg;
        this.tvLoginWelcome = tvLoginWelcome;
        this.pwdRuleText = pwdRuleText;
        this.tipsText = tipsText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
