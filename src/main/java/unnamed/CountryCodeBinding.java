/*
 * One ViewBinding type shared by several screens, holding a ConstraintLayout root and four views
 * passed in as a, b, c and d. The constructor copies those four into the fields named for the
 * given kind, giving one view several names where screens use different names. Every other field
 * stays null. Fields are typed Object, so callers cast each view to its real type. inflate builds
 * only the kind 5 binding, and every other kind comes through the public constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * One binding class for several sign-in layouts: a root and four views, told apart by kind. Each
 * screen reads the four views under its own names (the callers cast them):
 * 0 activity_login_v2_country_code: etSearch (searchInput), layoutError, rvCountryCode, toolbarBackButton;
 * 4 fragment_login_v2_forget_pwd_mfa_email: etEmailLoginAccount (codeInput, thirdChild), layoutCodeInput
 *   (sendCodeLayout, fourthChild), loginBtnNext (submitButton, fifthChild), tvMfaLabel;
 * 5 fragment_login_v2_mfa_code (inflate(), the SMS and e-mail MFA pages): codeInput (inputView,
 *   codeInputLayout), descText, nextButton (actionView, loadingButton), titleText;
 * 7 fragment_login_v2_mfa_password: loginBtnNext, passwordInput, tvMfaDesc, tvMfaLabel;
 * 8 fragment_login_v2_radius: etRadiusLoginAccount, loginBtnNext (loginButton), passwordInputRadius, tvTitle;
 * 9 fragment_login_v2_third: iconView, nextButton, descView, titleView.
 */
public final class CountryCodeBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout rootView;
    /**
     * Any field not assigned for the current kind stays null, so reading a name from another kind
     * gives null rather than an error.
     */
    public Object etSearch, searchInput, layoutError, rvCountryCode, toolbarBackButton;
    public Object etEmailLoginAccount, codeInput, layoutCodeInput, sendCodeLayout, loginBtnNext, submitButton, tvMfaLabel;
    public Object thirdChild, fourthChild, fifthChild;
    public Object inputView, codeInputLayout, descText, nextButton, actionView, loadingButton, titleText;
    public Object passwordInput, tvMfaDesc;
    public Object etRadiusLoginAccount, loginButton, passwordInputRadius, tvTitle;
    public Object iconView, descView, titleView;

    public CountryCodeBinding(ConstraintLayout root, Object a, Object b, Object c, Object d, int kind) {
        this.kind = kind;
        this.rootView = root;
        // Any kind other than 0, 4, 5, 7 and 8 takes the default branch, so kind 9 lands there,
        // and so do kinds 1, 2, 3 and 6.
        switch (kind) {
            case 0:
                // Chained assignment gives every name on the line the same view object.
                etSearch = searchInput = a;
                layoutError = b;
                rvCountryCode = c;
                toolbarBackButton = d;
                break;
            case 4:
                etEmailLoginAccount = codeInput = thirdChild = a;
                layoutCodeInput = sendCodeLayout = fourthChild = b;
                loginBtnNext = submitButton = fifthChild = c;
                tvMfaLabel = d;
                break;
            case 5:
                codeInput = inputView = codeInputLayout = a;
                descText = b;
                nextButton = actionView = loadingButton = c;
                titleText = d;
                break;
            case 7:
                // loginBtnNext holds a here, but c in kind 4 and b in kind 8, so its position
                // depends on the kind.
                loginBtnNext = a;
                passwordInput = b;
                tvMfaDesc = c;
                tvMfaLabel = d;
                break;
            case 8:
                etRadiusLoginAccount = a;
                loginBtnNext = loginButton = b;
                passwordInputRadius = c;
                tvTitle = d;
                break;
            default:
                iconView = a;
                nextButton = b;
                descView = c;
                titleView = d;
                break;
        }
    }

    /** The SMS and e-mail MFA pages (kind 5). */
    public static CountryCodeBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not applied until it is added to a
        // parent.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.fragment_login_v2_mfa_code, null, false);
        // There is no null check, so a missing id leaves that field null instead of throwing. The
        // argument order maps layout_code_input to codeInput, tv_mfa_desc to descText,
        // login_btn_next to nextButton and tv_mfa_label to titleText.
        return new CountryCodeBinding(root, root.findViewById(R.id.layout_code_input), root.findViewById(R.id.tv_mfa_desc),
                root.findViewById(R.id.login_btn_next), root.findViewById(R.id.tv_mfa_label), 5);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
