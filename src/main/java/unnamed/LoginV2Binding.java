/*
 * Two routes fill different fields. The public constructor sets the thirteen final activity fields
 * and leaves every MFA field null. bind goes through the private constructor, which passes null
 * for all thirteen and then looks the MFA views up by id. Code reading a field must therefore know
 * which route built the binding. Several names are chained onto one view, so they start as the
 * same object.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_login_v2 (LoginV2Activity looks its views up itself and hands them in),
 * and, through bind(), of fragment_login_mfa (the legacy MFA page): its title bar, titles, code and
 * OTP inputs (codeInput is the code input), resend and help texts, the other-method texts and the
 * button (loginBtnNext, loginButton, verifyButton); messageText is the second title.
 */
public final class LoginV2Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View btnRetry;
    public final View layoutError;
    public final View layoutPrivacyFeilian;
    public final View layoutThirdLogin;
    public final View listAuthType;
    public final View loginV2NavHost;
    public final TextView tvChangeCorp;
    public final TextView tvChangeUnit;
    public final TextView tvLanguage;
    public final TextView tvSpaAuth;
    public final View vLine;
    public final View vLineUnit;
    /**
     * Not final, so they are assigned only after the delegated constructor has run; on the
     * activity route they stay null.
     */
    public ToolbarBinding toolbar;
    public TextView tvMfaTitle, tvMfaTitle1, messageText, btnResend, tvCodeNotSend, tvOtpHelp, tvLoginTypeBackup, tvLoginTypeBackup2;
    public EditText etMfaCode, otpInput, codeInput;
    public LoadingButton loginBtnNext;
    public Object loginButton, verifyButton;

    public LoginV2Binding(ConstraintLayout rootView, View btnRetry, View layoutError, View layoutPrivacyFeilian, View layoutThirdLogin,
                          View listAuthType, View loginV2NavHost, TextView tvChangeCorp, TextView tvChangeUnit, TextView tvLanguage,
                          TextView tvSpaAuth, View vLine, View vLineUnit) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.layoutError = layoutError;
        this.layoutPrivacyFeilian = layoutPrivacyFeilian;
        this.layoutThirdLogin = layoutThirdLogin;
        this.listAuthType = listAuthType;
        this.loginV2NavHost = loginV2NavHost;
        this.tvChangeCorp = tvChangeCorp;
        this.tvChangeUnit = tvChangeUnit;
        this.tvLanguage = tvLanguage;
        this.tvSpaAuth = tvSpaAuth;
        this.vLine = vLine;
        this.vLineUnit = vLineUnit;
    }

    private LoginV2Binding(ConstraintLayout root) {
        this(root, null, null, null, null, null, null, null, null, null, null, null, null);
        // The toolbar's views are bound separately through ToolbarBinding.bindBackLayout.
        toolbar = ToolbarBinding.bindBackLayout(root.findViewById(R.id.toolbar));
        tvMfaTitle = root.findViewById(R.id.tv_mfa_title);
        // Chained assignment: tvMfaTitle1 and messageText hold one TextView, so text set through
        // either shows in both.
        tvMfaTitle1 = messageText = root.findViewById(R.id.tv_mfa_title1);
        etMfaCode = codeInput = root.findViewById(R.id.et_mfa_code);
        btnResend = root.findViewById(R.id.btn_resend);
        tvCodeNotSend = root.findViewById(R.id.tv_code_not_send);
        otpInput = root.findViewById(R.id.otp_input);
        tvOtpHelp = root.findViewById(R.id.tv_otp_help);
        tvLoginTypeBackup = root.findViewById(R.id.tv_login_type_backup);
        tvLoginTypeBackup2 = root.findViewById(R.id.tv_login_type_backup2);
        loginBtnNext = root.findViewById(R.id.login_btn_next);
        // All three button names are one LoadingButton; loginButton and verifyButton are typed
        // Object, so callers cast them back.
        loginButton = verifyButton = loginBtnNext;
    }

    /** The legacy MFA page (fragment_login_mfa). */
    public static LoginV2Binding bind(View view) {
        // The view must be a ConstraintLayout, or this throws ClassCastException.
        return new LoginV2Binding((ConstraintLayout) view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
