/*
 * Inflates one of several login layouts, or wraps the VPN settings page's views, and exposes the
 * found views as public fields. The private constructor runs a switch on kind that fills only that
 * layout's fields, leaving all others null, and afterwards copies loginButton into loadingButton.
 * Several fields hold the same view under a second name, often typed Object, so callers must cast
 * them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.ClearIconEditText;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PasswordEditText;
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout;
import com.byteplus.sealsuite.R;

/**
 * One binding class for several layouts, told apart by kind; each screen reads its views under
 * its own names.
 * 0 fragment_login_account (inflate; the account, LDAP and RADIUS account pages): tvTitle, tvLabel,
 *   etAccount (contentView, accountInput), tvHelp, tvCorplink, privacyLayout (privacyView, privacyGroup),
 *   loginButton (loadingButton);
 * 1 fragment_login_password (inflatePassword): toolbar, titleView, passwordInput, forgetPasswordView,
 *   firstAuthView, secondAuthView, loginButton (loadingButton);
 * 2 fragment_login_password_radius (inflatePassword4Radius): toolbar, ldapTitle, passwordTitle,
 *   passwordInput, firstAuthTypeView, secondAuthTypeView, hiddenView, nextButton (loginButton);
 * 3 fragment_login_v2_forget_pwd_mfa_otp (inflateForgetOtp): tvTitle, etAccount (accountInput), otpInput,
 *   loginButton (loadingButton);
 * 5 fragment_vpn_setting (built by VpnSettingFragment): layoutError, layoutMode, layoutTitlebar,
 *   listVpnNode, tvCurrentMode, tvFull, tvProxy, tvSplit.
 */
public final class AccountLoginBinding implements ViewBinding {
    /**
     * Tells readers which set of fields is filled; any field outside that set is null.
     */
    public final int kind;
    public final ConstraintLayout rootView;
    public TextView tvTitle, tvLabel, tvHelp, tvCorplink;
    public ClearIconEditText etAccount;
    /**
     * In kinds 0 and 3 both hold etAccount itself; kind 5 sets contentView to the root instead.
     */
    public Object contentView, accountInput;
    public PrivacyCheckboxGroupLayout privacyLayout;
    public Object privacyView, privacyGroup;
    /**
     * loginButton is filled for kinds 0 to 3, while nextButton is filled only by the default
     * branch.
     */
    public LoadingButton loginButton, nextButton;
    /**
     * Copied from loginButton at the end of the private constructor; the kind 5 constructor leaves
     * it null.
     */
    public Object loadingButton;
    public ToolbarBinding toolbar;
    public Object titleView, forgetPasswordView, firstAuthView, secondAuthView;
    public Object passwordInput, otpInput;
    public TextView ldapTitle, passwordTitle, firstAuthTypeView, secondAuthTypeView;
    public View hiddenView;
    public Object layoutError, layoutMode, layoutTitlebar, listVpnNode, tvCurrentMode, tvFull, tvProxy, tvSplit;

    private AccountLoginBinding(ConstraintLayout root, int kind) {
        this.kind = kind;
        this.rootView = root;
        // Kind 2 has no case of its own and reaches default. So does any other number given to
        // this constructor, which then looks up the radius ids.
        switch (kind) {
            case 0:
                tvTitle = root.findViewById(R.id.tv_title);
                tvLabel = root.findViewById(R.id.tv_label);
                // findViewById results are not checked here, so a layout without one of these ids
                // leaves that field null.
                etAccount = root.findViewById(R.id.et_account);
                // Chained assignment: both aliases point at the same object as etAccount.
                contentView = accountInput = etAccount;
                tvHelp = root.findViewById(R.id.tv_help);
                tvCorplink = root.findViewById(R.id.tv_corplink);
                privacyLayout = root.findViewById(R.id.privacy_layout);
                privacyView = privacyGroup = privacyLayout;
                loginButton = root.findViewById(R.id.login_button);
                break;
            case 1:
                // The toolbar view is wrapped by ToolbarBinding.bindBackLayout and is not stored
                // directly.
                toolbar = ToolbarBinding.bindBackLayout(root.findViewById(R.id.toolbar));
                titleView = root.findViewById(R.id.title_view);
                passwordInput = root.findViewById(R.id.password_input);
                forgetPasswordView = root.findViewById(R.id.forget_password_view);
                firstAuthView = root.findViewById(R.id.first_auth_view);
                secondAuthView = root.findViewById(R.id.second_auth_view);
                loginButton = root.findViewById(R.id.login_button);
                break;
            case 3:
                // Field names differ from the ids here: tvTitle comes from tv_mfa_label and
                // loginButton from login_btn_next.
                tvTitle = root.findViewById(R.id.tv_mfa_label);
                etAccount = root.findViewById(R.id.et_account);
                contentView = accountInput = etAccount;
                otpInput = root.findViewById(R.id.et_otp_input);
                loginButton = root.findViewById(R.id.login_btn_next);
                break;
            default:
                toolbar = ToolbarBinding.bindBackLayout(root.findViewById(R.id.toolbar));
                ldapTitle = root.findViewById(R.id.ldap_title);
                passwordTitle = root.findViewById(R.id.password_title);
                passwordInput = root.findViewById(R.id.password_input);
                firstAuthTypeView = root.findViewById(R.id.first_auth_type_view);
                secondAuthTypeView = root.findViewById(R.id.second_auth_type_view);
                hiddenView = root.findViewById(R.id.hidden_view);
                // Both button fields reference the one next_button view.
                nextButton = loginButton = root.findViewById(R.id.next_button);
                break;
        }
        // Must stay after the switch, so that whichever branch ran has already set loginButton.
        loadingButton = loginButton;
    }

    /** Kind 5: the VPN settings page's views, looked up by VpnSettingFragment. */
    public AccountLoginBinding(ConstraintLayout root, Object layoutError, Object layoutMode, Object layoutTitlebar, Object listVpnNode,
            Object tvCurrentMode, Object tvFull, Object tvProxy, Object tvSplit, int kind) {
        // kind is stored as passed; the switch never runs here, so every login field stays null
        // and only the VPN page fields are set.
        this.kind = kind;
        this.rootView = root;
        this.contentView = root;
        this.layoutError = layoutError;
        this.layoutMode = layoutMode;
        this.layoutTitlebar = layoutTitlebar;
        this.listVpnNode = listVpnNode;
        this.tvCurrentMode = tvCurrentMode;
        this.tvFull = tvFull;
        this.tvProxy = tvProxy;
        this.tvSplit = tvSplit;
    }

    public static AccountLoginBinding inflate(LayoutInflater inflater) {
        // No parent is given, so layout_ attributes on the root are ignored; the root must be a
        // ConstraintLayout or the cast throws.
        return new AccountLoginBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_login_account, null, false), 0);
    }

    public static AccountLoginBinding inflatePassword(LayoutInflater inflater) {
        return new AccountLoginBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_login_password, null, false), 1);
    }

    public static AccountLoginBinding inflatePassword4Radius(LayoutInflater inflater) {
        // Kind 2 is served by the default branch of the switch.
        return new AccountLoginBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_login_password_radius, null, false), 2);
    }

    public static AccountLoginBinding inflateForgetOtp(LayoutInflater inflater) {
        return new AccountLoginBinding((ConstraintLayout) inflater.inflate(R.layout.fragment_login_v2_forget_pwd_mfa_otp, null, false), 3);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
