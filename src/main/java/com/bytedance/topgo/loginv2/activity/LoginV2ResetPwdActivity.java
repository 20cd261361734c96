/*
 * Screen for setting a new password. onCreate inflates the layout, checks that each required child
 * view exists and builds the binding. setupViews then reads the forget and force flags and the
 * optional password rule from the launching intent. The rule sets the minimum length and the
 * required character classes: setupViews turns it into a readable rule sentence, and
 * validatePassword enforces it against the first password field. Listeners, a focus callback and
 * text watchers are attached to the views, and initViewModel runs last to subscribe three
 * observers to the login view model. Every method reads the binding field, so no view may be
 * touched before onCreate has assigned it.
 */
package com.bytedance.topgo.loginv2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.PasswordRuleBean;
import com.bytedance.topgo.bean.TenantConfigBean;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.byteplus.sealsuite.R;

import java.util.regex.Pattern;

import unnamed.ActivityHelper;
import unnamed.ActivityLoginV2SetPasswordBinding;
import unnamed.BaseViewModel;
import unnamed.LiveData2;
import unnamed.Logger2;
import unnamed.FunctionObserver;
import unnamed.FocusChangeHandler;
import unnamed.ResetPwdClickListener;
import unnamed.ResetPwdObserver;
import unnamed.ResetPwdTextWatcher;
import unnamed.ToolbarBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Activity holding the set/reset password form; the inherited getLoginV2ViewModel supplies the
 * view model whose streams are observed here.
 */
public final class LoginV2ResetPwdActivity extends LoginV2BaseActivity {
    public static final int DEFAULT_MODE = 0;

    /**
     * Holds the inflated views and stays null until onCreate finds all required children. Each
     * access below checks for null and throws an uninitialized-property exception naming mBinding
     * instead of failing later on a null view.
     */
    public ActivityLoginV2SetPasswordBinding binding;
    /**
     * Set from the forget_password intent extra; when true the reset message text is hidden.
     */
    public boolean forgetPassword;
    /**
     * Set from the force_password_change intent extra; when true the jump text is hidden.
     */
    public boolean forcePasswordChange;
    /**
     * Rule passed in the pwd_rule extra; may be null, in which case every character-class check is
     * skipped and only the empty and length checks apply.
     */
    public PasswordRuleBean passwordRule;
    /**
     * Minimum accepted length; starts at 8 and is replaced in setupViews by the rule's length, or
     * by 8 again when no rule was passed.
     */
    public int minLength = 8;

    /**
     * Returns whether the pattern occurs anywhere in the password, using find() so that a
     * lookahead such as (?=.*[A-Z]) succeeds at any position. The pattern is compiled on every
     * call. Any throwable, such as one from a bad pattern, is logged and reported as no match,
     * which validatePassword treats as a failed rule, so the password is rejected.
     */
    public static boolean matchesPattern(String pattern, String password) {
        try {
            return Pattern.compile(pattern).matcher(password).find();
        } catch (Throwable e) {
            Logger2.error("LoginPasswordSetFragment", "checkPwd error ", e);
            return false;
        }
    }

    /**
     * Checks the first password field against minLength and the enabled rule flags in a fixed
     * order (empty, length, upper, lower, digit, special) and stops at the first failure. Every
     * failure uses the same tips string, so the user sees one generic message, and an empty
     * errorMsg signals success. Example with minLength 8 and only the upper rule on: abcdefgh
     * passes the length check, fails the uppercase lookahead and returns false, while abcdefgH
     * returns true.
     */
    public final boolean validatePassword() {
        ActivityLoginV2SetPasswordBinding binding = this.binding;
        if (binding == null) {
            // The Kotlin intrinsic always throws, so the throw null after it is never reached; it
            // only ends the branch for Java's flow rules.
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        String password = binding.passwordInput.getText();
        Intrinsics.checkNotNullExpressionValue(password, "getText(...)");
        String errorMsg;
        // Empty input fails before the length check, so even a minLength of 0 rejects an empty
        // password.
        if (TextUtils.isEmpty(password)) {
            errorMsg = TopGoApplication.instance.getString(R.string.login_v2_password_wrong_tips);
            Intrinsics.checkNotNullExpressionValue(errorMsg, "getString(...)");
        } else if (password.length() < this.minLength) {
            errorMsg = TopGoApplication.instance.getString(R.string.login_v2_password_wrong_tips);
            Intrinsics.checkNotNullExpressionValue(errorMsg, "getString(...)");
        } else {
            PasswordRuleBean upperBean = this.passwordRule;
            TenantConfigBean.PasswordRule upperRule;
            // Each class check runs only when the rule bean, its inner rule and that flag are all
            // present and on; a null at any level counts as not required.
            if (upperBean != null && (upperRule = upperBean.getRule()) != null && true == upperRule.getUpper()
                    && !matchesPattern("(?=.*[A-Z])", password)) {
                errorMsg = TopGoApplication.instance.getString(R.string.login_v2_password_wrong_tips);
                Intrinsics.checkNotNullExpressionValue(errorMsg, "getString(...)");
            } else {
                PasswordRuleBean lowerBean = this.passwordRule;
                TenantConfigBean.PasswordRule lowerRule;
                if (lowerBean != null && (lowerRule = lowerBean.getRule()) != null && true == lowerRule.getLower()
                        && !matchesPattern("(?=.*[a-z])", password)) {
                    errorMsg = TopGoApplication.instance.getString(R.string.login_v2_password_wrong_tips);
                    Intrinsics.checkNotNullExpressionValue(errorMsg, "getString(...)");
                } else {
                    PasswordRuleBean digitsBean = this.passwordRule;
                    TenantConfigBean.PasswordRule digitsRule;
                    if (digitsBean != null && (digitsRule = digitsBean.getRule()) != null
                            && true == digitsRule.getDigits() && !matchesPattern("(?=.*[0-9])", password)) {
                        errorMsg = TopGoApplication.instance.getString(R.string.login_v2_password_wrong_tips);
                        Intrinsics.checkNotNullExpressionValue(errorMsg, "getString(...)");
                    } else {
                        PasswordRuleBean specialsBean = this.passwordRule;
                        TenantConfigBean.PasswordRule specialsRule;
                        // The special-character class lists common punctuation, including
                        // backtick, brackets, backslash, period and comma; letters, digits and
                        // spaces never satisfy it.
                        if (specialsBean != null && (specialsRule = specialsBean.getRule()) != null
                                && true == specialsRule.getSpecials()
                                && !matchesPattern("(?=.*[`!@#$%^&*_\\-+=|{}()\\[\\]:;'\"<>?\\\\.,])", password)) {
                            errorMsg = TopGoApplication.instance.getString(R.string.login_v2_password_wrong_tips);
                            Intrinsics.checkNotNullExpressionValue(errorMsg, "getString(...)");
                        } else {
                            // An empty message is the only success marker tested below.
                            errorMsg = "";
                        }
                    }
                }
            }
        }
        // On success the tip is hidden, so a message from an earlier failed attempt does not
        // linger.
        if (TextUtils.isEmpty(errorMsg)) {
            ActivityLoginV2SetPasswordBinding binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            binding2.tipsText.setVisibility(View.GONE);
            return true;
        }
        ActivityLoginV2SetPasswordBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // On failure the tip is shown with the message, and the field background switches to the
        // wrong-password drawable.
        binding3.tipsText.setVisibility(View.VISIBLE);
        ActivityLoginV2SetPasswordBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding4.tipsText.setText(errorMsg);
        ActivityLoginV2SetPasswordBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        binding5.passwordInput.setPwdBackground(R.drawable.bg_set_password_wrong);
        return false;
    }

    /**
     * Subscribes three observers, all built on this activity with variants 0, 1 and 2, to the
     * reset-password result, skip result and user-info streams of the login view model, then
     * returns that model. Each observer is wrapped in a FunctionObserver with the same tag 29.
     * setupViews calls this as its last step, after the binding and rule fields are set.
     */
    @Override
    public final BaseViewModel initViewModel() {
        LiveData2 resetPasswordResult = getLoginV2ViewModel().getResetPasswordResult();
        ResetPwdObserver resetObserver = new ResetPwdObserver(this, 0);
        resetPasswordResult.observe(this, new FunctionObserver(29, resetObserver));
        LiveData2 skipResult = getLoginV2ViewModel().getSkipResult();
        ResetPwdObserver skipObserver = new ResetPwdObserver(this, 1);
        skipResult.observe(this, new FunctionObserver(29, skipObserver));
        LiveData2 userInfo = getLoginV2ViewModel().getUserInfo();
        ResetPwdObserver userInfoObserver = new ResetPwdObserver(this, 2);
        userInfo.observe(this, new FunctionObserver(29, userInfoObserver));
        return getLoginV2ViewModel();
    }

    /**
     * Prepares the window, inflates the set-password layout and looks up each required view in
     * turn. Only when all of them are found is the binding built, the content view set and
     * setupViews run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.prepareWindow(this);
        ActivityHelper.applyWindowFlags(this, 112);
        ActivityHelper.applyWindowStyle(this);
        // Inflated without a parent, so the root itself becomes the content view and is cast to
        // ConstraintLayout below.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_login_v2_set_password, null, false);
        // Track the view being looked up so a missing one can be reported by name
        int id = R.id.login_password_set_input;
        PasswordEditText passwordInput = (PasswordEditText) ViewBindings.findChildViewById(root,
                R.id.login_password_set_input);
        // Each nested check updates id before its lookup, so on any null the code falls through to
        // the throw at the end with the id of the first view that was missing. For example, if
        // tv_tips is absent, id holds tv_tips when the chain stops.
        if (passwordInput != null) {
            id = R.id.login_pwd_btn_next;
            LoadingButton nextButton = (LoadingButton) ViewBindings.findChildViewById(root, R.id.login_pwd_btn_next);
            if (nextButton != null) {
                id = R.id.rep_password_input;
                PasswordEditText repeatPasswordInput = (PasswordEditText) ViewBindings.findChildViewById(root,
                        R.id.rep_password_input);
                if (repeatPasswordInput != null) {
                    id = R.id.toolbar;
                    View toolbarView = ViewBindings.findChildViewById(root, R.id.toolbar);
                    if (toolbarView != null) {
                        // The toolbar include gets its own sub-binding; setupViews attaches the
                        // back click listener to its back view.
                        ToolbarBinding toolbarBinding = ToolbarBinding.bindBackLayout(toolbarView);
                        id = R.id.tv_jump;
                        TextView jumpText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_jump);
                        if (jumpText != null) {
                            id = R.id.tv_pwd_rule;
                            TextView ruleTextView = (TextView) ViewBindings.findChildViewById(root, R.id.tv_pwd_rule);
                            if (ruleTextView != null) {
                                id = R.id.tv_reset_msg;
                                TextView resetMsgText = (TextView) ViewBindings.findChildViewById(root,
                                        R.id.tv_reset_msg);
                                if (resetMsgText != null) {
                                    id = R.id.tv_reset_title;
                                    // tv_reset_title must exist but is not stored in the binding.
                                    if (ViewBindings.findChildViewById(root, R.id.tv_reset_title) != null) {
                                        id = R.id.tv_tips;
                                        TextView tipsText = (TextView) ViewBindings.findChildViewById(root,
                                                R.id.tv_tips);
                                        if (tipsText != null) {
                                            id = R.id.tv_tips2;
                                            TextView secondTipsText = (TextView) ViewBindings.findChildViewById(root,
                                                    R.id.tv_tips2);
                                            if (secondTipsText != null) {
                                                ConstraintLayout layout = (ConstraintLayout) root;
                                                this.binding = new ActivityLoginV2SetPasswordBinding(layout,
                                                        passwordInput, nextButton, repeatPasswordInput, toolbarBinding,
                                                        jumpText, ruleTextView, resetMsgText, tipsText,
                                                        secondTipsText, 0);
                                                // setupViews must come after the binding field is
                                                // assigned, because every step in it reads binding.
                                                setContentView(layout);
                                                setupViews();
                                                // Returning here skips the missing-view exception
                                                // below.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of the tracked id goes into
        // the exception message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Reads the launch extras, sets the visibility of the reset message and jump text, builds the
     * rule description, wires the input listeners and finally subscribes the view model observers.
     */
    private void setupViews() {
        // Both flags default to false when the extras are absent.
        this.forgetPassword = getIntent().getBooleanExtra("forget_password", false);
        this.forcePasswordChange = getIntent().getBooleanExtra("force_password_change", false);
        PasswordRuleBean passwordRuleBean = (PasswordRuleBean) getIntent().getSerializableExtra("pwd_rule");
        this.passwordRule = passwordRuleBean;
        // With no rule the default of 8 is kept. With a rule, its length is used as given, so a
        // length of 0 leaves only the empty check in validatePassword.
        this.minLength = passwordRuleBean != null ? passwordRuleBean.getLength() : 8;
        if (this.forgetPassword) {
            ActivityLoginV2SetPasswordBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            binding.resetMessageText.setVisibility(View.GONE);
        }
        ActivityLoginV2SetPasswordBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ((AppCompatImageView) binding.toolbar.backView).setOnClickListener(new ResetPwdClickListener(this, 0));
        // Forced changes hide the jump text; otherwise it is shown explicitly.
        if (this.forcePasswordChange) {
            ActivityLoginV2SetPasswordBinding binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            binding2.jumpText.setVisibility(View.GONE);
        } else {
            ActivityLoginV2SetPasswordBinding binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            binding2.jumpText.setVisibility(View.VISIBLE);
        }
        PasswordRuleBean upperBean;
        TenantConfigBean.PasswordRule upperRule;
        PasswordRuleBean lowerBean;
        TenantConfigBean.PasswordRule lowerRule;
        PasswordRuleBean digitsBean;
        TenantConfigBean.PasswordRule digitsRule;
        PasswordRuleBean specialsBean;
        TenantConfigBean.PasswordRule specialsRule;
        String str;
        // The rule text is left empty only when minLength is 0 or less and a rule is present with
        // all four class flags explicitly off. A null rule or a positive length always produces a
        // sentence. With no rule at all, minLength is 8 and the text is just the length phrase.
        if (this.minLength <= 0 && (upperBean = this.passwordRule) != null && (upperRule = upperBean.getRule()) != null
                && !upperRule.getUpper() && (lowerBean = this.passwordRule) != null
                && (lowerRule = lowerBean.getRule()) != null && !lowerRule.getLower()
                && (digitsBean = this.passwordRule) != null && (digitsRule = digitsBean.getRule()) != null
                && !digitsRule.getDigits() && (specialsBean = this.passwordRule) != null
                && (specialsRule = specialsBean.getRule()) != null && !specialsRule.getSpecials()) {
            str = "";
        } else {
            StringBuilder sb = new StringBuilder();
            // The sentence always starts with the length phrase formatted with minLength.
            sb.append(getString(R.string.account_pwd_rule_length, Integer.valueOf(this.minLength)));
            PasswordRuleBean containUpperBean = this.passwordRule;
            TenantConfigBean.PasswordRule containUpperRule;
            // The contain phrase is appended at most once, when any of the four flags is on. The
            // nested else chain tries upper, then lower, digits and specials, and stops at the
            // first flag that is set.
            if (containUpperBean == null || (containUpperRule = containUpperBean.getRule()) == null
                    || true != containUpperRule.getUpper()) {
                PasswordRuleBean containLowerBean = this.passwordRule;
                TenantConfigBean.PasswordRule containLowerRule;
                if (containLowerBean != null && (containLowerRule = containLowerBean.getRule()) != null
                        && true == containLowerRule.getLower()) {
                    sb.append(getString(R.string.account_pwd_rule_contain));
                } else {
                    PasswordRuleBean containDigitsBean = this.passwordRule;
                    TenantConfigBean.PasswordRule containDigitsRule;
                    if (containDigitsBean != null && (containDigitsRule = containDigitsBean.getRule()) != null
                            && true == containDigitsRule.getDigits()) {
                        sb.append(getString(R.string.account_pwd_rule_contain));
                    } else {
                        PasswordRuleBean containSpecialsBean = this.passwordRule;
                        if (containSpecialsBean != null) {
                            TenantConfigBean.PasswordRule containSpecialsRule = containSpecialsBean.getRule();
                            if (containSpecialsRule != null && true == containSpecialsRule.getSpecials()) {
                                sb.append(getString(R.string.account_pwd_rule_contain));
                            }
                        }
                    }
                }
            } else {
                sb.append(getString(R.string.account_pwd_rule_contain));
            }
            // The separator is appended after every listed class, so the sentence ends with one
            // extra separator that is trimmed below.
            String strAnd = getString(R.string.account_pwd_rule_and);
            Intrinsics.checkNotNullExpressionValue(strAnd, "getString(...)");
            PasswordRuleBean caseUpperBean = this.passwordRule;
            TenantConfigBean.PasswordRule caseUpperRule;
            PasswordRuleBean caseLowerBean;
            TenantConfigBean.PasswordRule caseLowerRule;
            // Upper and lower together produce a single case phrase instead of two; otherwise
            // whichever one is set is listed alone.
            if (caseUpperBean != null && (caseUpperRule = caseUpperBean.getRule()) != null
                    && true == caseUpperRule.getUpper() && (caseLowerBean = this.passwordRule) != null
                    && (caseLowerRule = caseLowerBean.getRule()) != null && true == caseLowerRule.getLower()) {
                sb.append(getString(R.string.account_pwd_rule_case));
                sb.append(strAnd);
            } else {
                PasswordRuleBean onlyUpperBean = this.passwordRule;
                TenantConfigBean.PasswordRule onlyUpperRule;
                if (onlyUpperBean != null && (onlyUpperRule = onlyUpperBean.getRule()) != null
                        && true == onlyUpperRule.getUpper()) {
                    sb.append(getString(R.string.account_pwd_rule_upper));
                    sb.append(strAnd);
                } else {
                    PasswordRuleBean onlyLowerBean = this.passwordRule;
                    if (onlyLowerBean != null) {
                        TenantConfigBean.PasswordRule onlyLowerRule = onlyLowerBean.getRule();
                        if (onlyLowerRule != null && true == onlyLowerRule.getLower()) {
                            sb.append(getString(R.string.account_pwd_rule_lower));
                            sb.append(strAnd);
                        }
                    }
                }
            }
            // Digits and specials are listed independently after the letter classes, each followed
            // by the separator.
            PasswordRuleBean listDigitsBean = this.passwordRule;
            if (listDigitsBean != null) {
                TenantConfigBean.PasswordRule listDigitsRule = listDigitsBean.getRule();
                if (listDigitsRule != null && true == listDigitsRule.getDigits()) {
                    sb.append(getString(R.string.account_pwd_rule_digit));
                    sb.append(strAnd);
                }
            }
            PasswordRuleBean listSpecialsBean = this.passwordRule;
            if (listSpecialsBean != null) {
                TenantConfigBean.PasswordRule listSpecialsRule = listSpecialsBean.getRule();
                if (listSpecialsRule != null && true == listSpecialsRule.getSpecials()) {
                    sb.append(getString(R.string.account_pwd_rule_special));
                    sb.append(strAnd);
                }
            }
            // Drop the trailing separator
            char cCharAt = sb.charAt(sb.length() - 1);
            // Only one final character is removed, and only when it is an ASCII comma or an
            // ideographic comma (U+3001). Example: minLength 8 with upper and digits gives length,
            // contain, upper, separator, digit, separator, and the last separator's final
            // character is dropped if it is one of those two.
            if (cCharAt == ',' || cCharAt == '\u3001') {
                sb.deleteCharAt(sb.length() - 1);
            }
            str = sb.toString();
            Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        }
        ActivityLoginV2SetPasswordBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Shows the built sentence, or nothing when the empty case above applied.
        binding3.passwordRuleText.setText(str);
        ActivityLoginV2SetPasswordBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ResetPwdClickListener nextListener = new ResetPwdClickListener(this, 1);
        // The next button uses listener variant 1.
        binding4.nextButton.setOnButtonClicked(nextListener);
        ActivityLoginV2SetPasswordBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        FocusChangeHandler focusCallback = new FocusChangeHandler(this, 1);
        // Focus changes on the first password field go to a FocusChangeHandler built with variant
        // 1.
        binding5.passwordInput.setOnFocusChangeCallback(focusCallback);
        ActivityLoginV2SetPasswordBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Both password fields get text watchers on the inner EditText of each PasswordEditText:
        // variant 0 for the first field and variant 1 for the repeat field.
        ResetPwdTextWatcher passwordWatcher = new ResetPwdTextWatcher(this, 0);
        ((EditText) binding6.passwordInput.binding.editText).addTextChangedListener(passwordWatcher);
        ActivityLoginV2SetPasswordBinding binding7 = this.binding;
        if (binding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ResetPwdTextWatcher repeatWatcher = new ResetPwdTextWatcher(this, 1);
        ((EditText) binding7.repeatPasswordInput.binding.editText).addTextChangedListener(repeatWatcher);
        ActivityLoginV2SetPasswordBinding binding8 = this.binding;
        if (binding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ResetPwdClickListener jumpListener = new ResetPwdClickListener(this, 2);
        binding8.jumpText.setOnClickListener(jumpListener);
        // The observers are registered last, once binding, the flags, passwordRule and minLength
        // are all set.
        initViewModel();
    }
}
