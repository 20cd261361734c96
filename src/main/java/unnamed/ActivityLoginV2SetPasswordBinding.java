/*
 * Holds the set-password screen's views, which are looked up elsewhere and passed into the
 * constructor, so nothing here inflates or searches a tree. The next button, the repeat input and
 * the tips text each fill a pair of fields. Code written against either name therefore reaches the
 * same view. kind is stored as given and not read here.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;

/**
 * View binding of activity_login_v2_set_password (kind 0): the new password and its repeat, the
 * submit button (submitButton), the skip text, the rule, the reset message and the error tips
 * (errorText). ResetPwdClickListener reads the repeat input as confirmPasswordInput.
 */
public final class ActivityLoginV2SetPasswordBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout rootView;
    public final PasswordEditText passwordInput;
    public final LoadingButton nextButton;
    public final LoadingButton submitButton;
    public final PasswordEditText repeatPasswordInput;
    public final PasswordEditText confirmPasswordInput;
    public final ToolbarBinding toolbar;
    public final TextView jumpText;
    public final TextView passwordRuleText;
    public final TextView resetMessageText;
    public final TextView tipsText;
    public final TextView errorText;
    public final TextView secondTipsText;

    public ActivityLoginV2SetPasswordBinding(ConstraintLayout rootView, PasswordEditText passwordInput, LoadingButton nextButton,
            PasswordEditText repeatPasswordInput, ToolbarBinding toolbar, TextView jumpText, TextView passwordRuleText,
            TextView resetMessageText, TextView tipsText, TextView secondTipsText, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.passwordInput = passwordInput;
        // Both names point to one button, so enabling it or showing loading through either one is
        // visible through the other.
        this.nextButton = this.submitButton = nextButton;
        // One view behind both names: text read from confirmPasswordInput is exactly what was
        // typed into repeatPasswordInput.
        this.repeatPasswordInput = this.confirmPasswordInput = repeatPasswordInput;
        this.toolbar = toolbar;
        this.jumpText = jumpText;
        this.passwordRuleText = passwordRuleText;
        this.resetMessageText = resetMessageText;
        // errorText and tipsText are the same TextView, so writing an error replaces any tip shown
        // there.
        this.tipsText = this.errorText = tipsText;
        this.secondTipsText = secondTipsText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
