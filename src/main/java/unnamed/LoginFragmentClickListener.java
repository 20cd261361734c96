/*
 * A single click listener class serves several buttons of the first login page; the action value
 * passed in picks the branch. Each branch reads state from the fragment's login view model, mainly
 * the quick-login auth order, and then calls into the fragment to move on. The login branches
 * first require the privacy box to be checked. They then either pick a third-party login by the
 * order's alias or look up the typed account.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bytedance.topgo.activity.SpaKnockActivity;
import com.bytedance.topgo.bean.LoginAuthOrder;
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean;
import com.bytedance.topgo.fragment.LoginAccountFirstFragment;
import com.byteplus.sealsuite.R;

/**
 * 用户登录页面事件
 */

public final class LoginFragmentClickListener implements View.OnClickListener {
    /**
     * Selects the button behaviour. 0 opens the SPA knock screen, 1 starts a quick third-party
     * login, 2 looks up the typed account, and any other value (the change-company tip) asks to change company.
     */
    public final int action;
    public final LoginAccountFirstFragment fragment;

    public LoginFragmentClickListener(LoginAccountFirstFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action){
            case 0: {
                // getActivity returns null once the fragment is detached; in that case the click
                // is ignored.
                Context activity = this.fragment.getActivity();
                if (activity != null) {
                    Intent spaKnockIntent = new Intent(activity, SpaKnockActivity.class);
                    // The extra tells the knock screen which page opened it.
                    spaKnockIntent.putExtra("from_page", "page_login");
                    activity.startActivity(spaKnockIntent);
                }
                return;
            }
            case 1: {
                LoginAccountFirstFragment fragment = this.fragment;
                // Without privacy consent the only effect is the warning; no platform is recorded.
                if (!fragment.isPrivacyChecked()) {
                    fragment.showPrivacyWarning();
                } else {
                    String platform;
                    // With no quick-login order, both platform and alias stay null.
                    LoginAuthOrder mQuickLoginAuthOrder = fragment.getLoginViewModel().mQuickLoginAuthOrder;
                    if (mQuickLoginAuthOrder != null) {
                        platform = mQuickLoginAuthOrder.getAuth();
                    } else {
                        platform = null;
                    }

                    String alias;
                    ThirdPartyLoginInfoBean customAuthInfo;
                    LoginAuthOrder order;
                    order = fragment.getLoginViewModel().mQuickLoginAuthOrder;
                    if (order != null) {
                        alias = order.getAlias();
                    } else {
                        alias = null;
                    }

                    // Written even when null, so a missing order clears any earlier platform.
                    fragment.getLoginViewModel().mLoginPlatform = platform;
                    order = fragment.getLoginViewModel().mQuickLoginAuthOrder;
                    if (order != null) {
                        customAuthInfo = order.getAuthInfo();
                        if (customAuthInfo != null) {
                            // An order with custom auth info takes the custom path, and the alias
                            // checks below are skipped.
                            if (customAuthInfo.isCustom()) {
                                order = fragment.getLoginViewModel().mQuickLoginAuthOrder;
                                if (order != null) {
                                    customAuthInfo = order.getAuthInfo();
                                } else {
                                    customAuthInfo = null;
                                }

                                // Privacy was already checked at the start of this branch, so this
                                // check passes here.
                                if (!fragment.isPrivacyChecked()) {
                                    fragment.showPrivacyWarning();
                                    return;
                                }

                                // The progress dialog is shown before the request;
                                // CustomLoginInfoCallback with action 0 receives the refreshed
                                // info along with the fragment and the custom auth info.
                                fragment.showProgressDialog();
                                fragment.getThirdPartyLoginViewModel().refreshCustomLoginInfo(new CustomLoginInfoCallback(fragment, customAuthInfo, 0));
                                return;
                            }
                        }
                    }

                    // Each known alias maps to one fragment method, and two of the aliases share
                    // refreshThirdPartyLogin. A null or unrecognised alias makes the click do
                    // nothing.
                    if ("lark".equals(alias)) {
                        fragment.refreshThirdPartyLogin();
                    } else if ("dingtalk".equals(alias)) {
                        fragment.loginByDingtalk();
                    } else if ("weixin".equals(alias)) {
                        fragment.openWeixinLogin();
                    } else if ("aad".equals(alias)) {
                        fragment.openLoginInBrowser();
                    } else if ("authing".equals(alias)) {
                        fragment.openAuthingLogin();
                    } else if ("larksuite".equals(alias)) {
                        fragment.refreshThirdPartyLogin();
                    } else if ("okta".equals(alias)) {
                        fragment.openQuickLoginInBrowser();
                    }
                }

                return;
            }
            case 2: {
                LoginAccountFirstFragment fragment = this.fragment;
                if (!fragment.isPrivacyChecked()) {
                    fragment.showPrivacyWarning();
                } else {
                    LoginAuthOrder order = fragment.getLoginViewModel().mQuickLoginAuthOrder;
                    String auth;
                    if (order != null) {
                        auth = order.getAuth();
                    } else {
                        auth = null;
                    }

                    // Unlike the quick-login branch, a missing auth keeps the platform already
                    // stored in the view model.
                    if (auth != null) {
                        fragment.getLoginViewModel().mLoginPlatform = auth;
                    }

                    FragmentLoginFirstPageBinding binding = fragment.mBinding;
                    String account = ((EditText) binding.accountInput).getText().toString();
                    if (!TextUtils.isEmpty(account)) {
                        binding = fragment.mBinding;
                        // The button shows its loading state before the lookup starts. The account
                        // is stored in the view model after lookup is called.
                        binding.nextButton.showLoading();
                        fragment.getLoginViewModel().lookup(account, false);
                        fragment.getLoginViewModel().account = account;
                        return;
                    }

                    // Empty input only shows a toast; no lookup is made.
                    ToastUtils.showToastResource(R.string.login_account_input_empty);
                    return;
                }

                return;
            }
            default:
                // Any action other than 0, 1 or 2 opens the change-company dialog.
                this.fragment.showChangeCorpDialog();
        }
    }
}
