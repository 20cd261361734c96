/*
 * Handles results for a LoginAccountFirstFragment according to kind. Kind 0 takes a chosen
 * LoginAuthOrder: it records the auth platform on the login view model, sends custom providers
 * with a login URL through a privacy check and a refresh of the custom login info, and otherwise
 * routes by alias to a navigation action or a login method of the fragment. Any other kind takes a
 * Pair of an agreement item index and a Boolean and stores that agreed flag on the matching item
 * of the current agreement when both are found.
 */
package unnamed;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.bean.AgreementBean;
import com.bytedance.topgo.bean.AgreementItemBean;
import com.bytedance.topgo.bean.LoginAuthOrder;
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean;
import com.bytedance.topgo.fragment.LoginAccountFirstFragment;
import com.byteplus.sealsuite.R;

import kotlin.Pair;

public final class LoginAuthObserver implements ResultCallback {
    // Selects which handler of the fragment this callback runs
    public final int kind;
    public final LoginAccountFirstFragment fragment;

    public LoginAuthObserver(LoginAccountFirstFragment loginAccountFirstFragment, int kind) {
        this.kind = kind;
        this.fragment = loginAccountFirstFragment;
    }

    @Override // unnamed.ResultCallback
    public final void onResult(Object obj) {
        int i = this.kind;
        LoginAccountFirstFragment loginAccountFirstFragment = this.fragment;
        switch (i) {
            case 0:
                LoginAuthOrder it = (LoginAuthOrder) obj;
                // Set before any branch, so the custom and unmatched-alias paths also leave it
                // recorded; feilian, radius and ldap overwrite it with a fixed name below.
                loginAccountFirstFragment.getLoginViewModel().mLoginPlatform = it.getAuth();
                ThirdPartyLoginInfoBean authInfo = it.getAuthInfo();
                // A custom provider takes this path only with a non-empty login URL; one without a
                // URL falls through to the alias switch.
                if (authInfo != null && authInfo.isCustom()) {
                    ThirdPartyLoginInfoBean authInfo2 = it.getAuthInfo();
                    if (authInfo2 != null) {
                        String loginUrl = authInfo2.getLoginUrl();
                        if (loginUrl != null && loginUrl.length() > 0) {
                            ThirdPartyLoginInfoBean authInfo3 = it.getAuthInfo();
                            // Requires the privacy box to be checked; otherwise only a warning
                            // shows and nothing is refreshed.
                            if (loginAccountFirstFragment.isPrivacyChecked()) {
                                loginAccountFirstFragment.showProgressDialog();
                                // Shows progress before the refresh starts; the callback gets the
                                // fragment and the auth info read just above.
                                loginAccountFirstFragment.getThirdPartyLoginViewModel().refreshCustomLoginInfo(new CustomLoginInfoCallback(loginAccountFirstFragment, authInfo3, 0));
                                return;
                            } else {
                                loginAccountFirstFragment.showPrivacyWarning();
                                return;
                            }
                        }
                    }
                }
                // The alias must not be null, because a string switch calls hashCode on it; an
                // alias with no case does nothing.
                switch (it.getAlias()) {
                    // feilian, radius and ldap each set a fixed platform name and navigate to
                    // their own form fragment; the other aliases hand off to a fragment method
                    // instead.
                    case "feilian":
                        loginAccountFirstFragment.getLoginViewModel().mLoginPlatform = "feilian";
                        FragmentKt.findNavController(loginAccountFirstFragment).navigate(R.id.action_firstAccountFragment_to_accountFragment);
                        break;
                    case "radius":
                        loginAccountFirstFragment.getLoginViewModel().mLoginPlatform = "radius";
                        FragmentKt.findNavController(loginAccountFirstFragment).navigate(R.id.action_firstAccountFragment_to_radiusFragment);
                        break;
                    case "weixin":
                        loginAccountFirstFragment.openWeixinLogin();
                        break;
                    case "authing":
                        loginAccountFirstFragment.openAuthingLogin();
                        break;
                    case "aad":
                        loginAccountFirstFragment.openLoginInBrowser();
                        break;
                    // lark and larksuite run the same refreshThirdPartyLogin call.
                    case "lark":
                        loginAccountFirstFragment.refreshThirdPartyLogin();
                        break;
                    case "ldap":
                        loginAccountFirstFragment.getLoginViewModel().mLoginPlatform = "ldap";
                        FragmentKt.findNavController(loginAccountFirstFragment).navigate(R.id.action_firstAccountFragment_to_ldapFragment);
                        break;
                    case "okta":
                        loginAccountFirstFragment.openQuickLoginInBrowser();
                        break;
                    case "dingtalk":
                        loginAccountFirstFragment.loginByDingtalk();
                        break;
                    case "larksuite":
                        loginAccountFirstFragment.refreshThirdPartyLogin();
                        break;
                    default:
                        break;
                }
                return;
            case 1:
                // First holds the item index and second the agreed flag; if the current agreement
                // or the item lookup is null, nothing changes.
                Pair pair = (Pair) obj;
                AgreementBean mCurrentAgreementBean = loginAccountFirstFragment.getAgreementViewModel().getMCurrentAgreementBean();
                if (mCurrentAgreementBean != null) {
                    AgreementItemBean bean = mCurrentAgreementBean.safeGetAgreementItem(((Number) pair.getFirst()).intValue());
                    if (bean != null) {
                        bean.setAgreed((Boolean) pair.getSecond());
                    }
                }
                return;
            default:
                // Same handling as kind 1, for the other agreement callback.
                Pair pair3 = (Pair) obj;
                AgreementBean mCurrentAgreementBean3 = loginAccountFirstFragment.getAgreementViewModel().getMCurrentAgreementBean();
                if (mCurrentAgreementBean3 != null) {
                    AgreementItemBean bean3 = mCurrentAgreementBean3.safeGetAgreementItem(((Number) pair3.getFirst()).intValue());
                    if (bean3 != null) {
                        bean3.setAgreed((Boolean) pair3.getSecond());
                    }
                }
                return;
        }
    }
}
