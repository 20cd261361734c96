/*
 * Handles the results of a password login for LoginPasswordFragment, chosen by kind, both as a
 * Kotlin function and as an androidx Observer. Kind 0 takes a login result, kind 1 a UserInfo,
 * kind 2 an account lookup, and any other kind a tenant config; each branch either starts the next
 * view-model request or navigates. The types form a chain: a successful login requests user info,
 * user info that needs a starting password on one platform requests the tenant config, and the
 * tenant config opens the password-setting screen.
 */
package unnamed;

import kotlin.Unit;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.bean.LoginResult;
import com.bytedance.topgo.bean.LookUpBean;
import com.bytedance.topgo.bean.TenantConfigBean;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.fragment.LoginPasswordFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.Observer;

public final class LoginPasswordCallback2 implements Function1, Observer {
    public final int kind;
    public final LoginPasswordFragment fragment;

    public LoginPasswordCallback2(LoginPasswordFragment loginPasswordFragment, int i) {
        this.kind = i;
        this.fragment = loginPasswordFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                LoginResult loginResult = (LoginResult) obj;
                LoginPasswordFragment fragment = this.fragment;
                AccountLoginBinding binding = fragment.mBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ((LoadingButton) binding.loginButton).hideLoading();
                if (loginResult != null) {
                    try {
                        if ("success".equals(loginResult.loginResult)) {
                            // A null or empty url is not stored, so any earlier "otp" value in
                            // KeyValueStore is left as it was.
                            if (!TextUtils.isEmpty(loginResult.url)) {
                                KeyValueStore.getInstance().put("otp", loginResult.url);
                            }
                            fragment.getViewModel().getUserInfo();
                        } else if (!CollectionUtils.isEmpty(loginResult.auth)) {
                            // a second factor is required, continue on the MFA screen
                            Bundle bundle = new Bundle();
                            // The full list is copied into an ArrayList for the bundle, and its
                            // first entry goes in separately as the method to start with. A failed
                            // login with no auth entries does nothing beyond hiding the loading
                            // state.
                            bundle.putStringArrayList("auth", new ArrayList<>(loginResult.auth));
                            bundle.putString("mfa", loginResult.auth.get(0));
                            bundle.putBoolean("login_by_pwd", true);
                            FragmentKt.findNavController(fragment)
                                    .navigate(R.id.action_passwordFragment_to_mfaFragment, bundle);
                        }
                    } catch (Exception e) {
                        // Exceptions from storing, fetching or navigating are only printed, and
                        // the callback still returns normally.
                        e.printStackTrace();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                UserInfo userInfo = (UserInfo) obj;
                if (userInfo != null) {
                    LoginPasswordFragment fragment = this.fragment;
                    // Sign-in is deferred to the tenant-config request only when the view model's
                    // platform equals this literal and useStartPassword is set; otherwise signIn
                    // runs at once. A null UserInfo is ignored.
                    if ("feilian".equals(fragment.getViewModel().mLoginPlatform) && userInfo.useStartPassword) {
                        fragment.getViewModel().getTenantConfig();
                    } else {
                        fragment.signIn(userInfo);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                LookUpBean lookUpBean = (LookUpBean) obj;
                Intrinsics.checkNotNullParameter(lookUpBean, "lookUpBean");
                LoginPasswordFragment fragment = this.fragment;
                List auth = lookUpBean.auth;
                // A null or empty auth list leaves the screen unchanged; otherwise the first
                // method and a copy of the whole list go to navigateToMfa.
                if (auth != null && auth.size() > 0) {
                    fragment.navigateToMfa((String) auth.get(0), true, new ArrayList<>(auth));
                }
                return Unit.INSTANCE;
            }
            default: {
                TenantConfigBean tenantConfigBean = (TenantConfigBean) obj;
                Intrinsics.checkNotNullParameter(tenantConfigBean, "tenantConfigBean");
                LoginPasswordFragment fragment = this.fragment;
                Bundle bundle = new Bundle();
                // The password-setting screen opens in non-forgot mode, with the whole tenant
                // config passed as the password rule.
                bundle.putBoolean("forget_password", false);
                bundle.putSerializable("pwd_rule", tenantConfigBean);
                UserInfo value = (UserInfo) fragment.getViewModel().userInfo.getValue();
                // When the view model holds no user info yet, force_password_change is left out of
                // the bundle entirely.
                if (value != null) {
                    bundle.putBoolean("force_password_change", value.forcePasswordChange);
                }
                FragmentKt.findNavController(fragment)
                        .navigate(R.id.action_passwordFragment_to_passwordSetFragment, bundle);
                return Unit.INSTANCE;
            }
        }
    }

    /** The fragment observes its view model with this callback itself. */
    @Override
    public final void onChanged(Object value) {
        // The call delegates to invoke and drops its Unit result, so LiveData updates follow the
        // same kind branches.
        invoke(value);
    }
}
