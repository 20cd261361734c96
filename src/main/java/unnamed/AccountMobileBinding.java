/*
 * Collects a screen's root and five views and exposes each one under every name the different
 * screens use for it, so one class can serve several layouts. The constructor puts argument a into
 * the first group of aliases, b into the second, and so on through e. The slots are kept as plain
 * Objects, so a slot can hold either a View or a nested binding. The typed fields are filled by
 * instanceof checks and stay null when the object in the slot is not of that type.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * One binding class for several layouts with a root and five views; each screen reads the five
 * views under its own names:
 * fragment_account_mobile: accountBtnNext, btnResend, etMfaCode, etNewMobile, toolbar (a ToolbarBinding);
 * fragment_login_v2_mfa_otp: etOtpInput, loginBtnNext, tvHelp, tvMfaDesc, tvMfaLabel;
 * fragment_login_v2_ldap: accountInput, nextButton, passwordInput, forgetText, ldapName;
 * layout_login_v2_phone_input (PhoneInputLayout): editField, the delete button, the layout (inputContainer),
 * textView (the country code), the line.
 */
public final class AccountMobileBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Object accountBtnNext, etOtpInput, accountInput, editField;
    public final Object btnResend, loginBtnNext, nextButton;
    public final Object etMfaCode, passwordInput, inputContainer;
    public final View tvHelp;
    public final Object etNewMobile, tvMfaDesc;
    public final View forgetText;
    public final TextView textView;
    public final Object toolbar, tvMfaLabel, ldapName;

    public AccountMobileBinding(ConstraintLayout root, Object a, Object b, Object c, Object d, Object e) {
        this.rootView = root;
        accountBtnNext = etOtpInput = accountInput = editField = a;
        btnResend = loginBtnNext = nextButton = b;
        etMfaCode = passwordInput = inputContainer = c;
        // The type check keeps construction from failing. A third argument that is not a View,
        // such as a binding object, leaves tvHelp null while etMfaCode and its aliases still hold
        // it.
        tvHelp = c instanceof View ? (View) c : null;
        etNewMobile = tvMfaDesc = d;
        forgetText = d instanceof View ? (View) d : null;
        // Example: if d is a TextView, etNewMobile, tvMfaDesc, forgetText and textView all point
        // at the same object. If d is a View but not a TextView, only textView is null.
        textView = d instanceof TextView ? (TextView) d : null;
        toolbar = tvMfaLabel = ldapName = e;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
