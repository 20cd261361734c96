package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_login_v2 (LoginV2Activity looks its views up itself and hands them in).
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

    @Override
    public View getRoot() {
        return rootView;
    }
}
