/*
 * One callback class handles the results of the RADIUS password login screen, usable both as a
 * Kotlin Function1 and as a LiveData Observer. onChanged forwards to invoke, so both paths run the
 * same code. The action value picks the handler: 0 handles a login result, 1 handles fetched user
 * info, 2 handles an account lookup, and any other value just stops the login button's loading
 * state. Every invoke returns Unit.
 */
package unnamed;

import kotlin.Unit;

import androidx.lifecycle.Observer;

import android.os.Bundle;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.bean.LoginByRadiusResult;
import com.bytedance.topgo.bean.LookUpBean;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.fragment.LoginPassword4RadiusFragment;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class LoginPasswordCallback implements Function1, Observer {
    public final int action;
    public final LoginPassword4RadiusFragment fragment;

    public LoginPasswordCallback(LoginPassword4RadiusFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.action){
            case 0: {
                LoginPassword4RadiusFragment fragment = this.fragment;
                LoginByRadiusResult result = (LoginByRadiusResult) value;
                AccountLoginBinding binding = fragment.mBinding;
                ((LoadingButton) binding.loginButton).hideLoading();
                // Success needs both flags to be exactly FALSE. A null result or a null flag falls
                // to the else branch, and if neither flag is TRUE nothing happens there beyond the
                // button already being hidden.
                if (result != null
                        && Boolean.FALSE.equals(result.isChallengeNeeded())
                        && Boolean.FALSE.equals(result.isMfaNeeded())) {
                    String otpUrl = result.getOtpUrl();
                    if (otpUrl != null) {
                        AppPrefs.getInstance();
                        // A returned OTP URL is saved under "otp" before the user info is
                        // requested.
                        AppPrefs.putIfValid("otp", otpUrl);
                    }

                    fragment.getViewModel().getUserInfo();
                } else {
                    // Challenge is checked first, so a result that needs both challenge and MFA
                    // goes to the challenge screen.
                    if (result != null && Boolean.TRUE.equals(result.isChallengeNeeded())) {
                        FragmentKt.findNavController(fragment)
                                .navigate(R.id.action_passwordRadiusFragment_to_challengeFragment);
                    } else if (result != null && Boolean.TRUE.equals(result.isMfaNeeded())) {
                        Collection mfaMethods = result.getMfaMethods();
                        // An MFA result with a null or empty method list does not navigate
                        // anywhere.
                        if (mfaMethods != null && !mfaMethods.isEmpty()) {
                            Bundle bundle = new Bundle();
                            List<String> methods = result.getMfaMethods();
                            // The bundle carries the full method list as "auth", the first method
                            // as the default "mfa", and "login_by_pwd" set to true.
                            bundle.putStringArrayList("auth", new ArrayList<>(methods));
                            methods = result.getMfaMethods();
                            bundle.putString("mfa", methods.get(0));
                            bundle.putBoolean("login_by_pwd", true);
                            FragmentKt.findNavController(fragment)
                                    .navigate(R.id.action_passwordRadiusFragment_to_mfaFragment, bundle);
                        }
                    }
                }

                return Unit.INSTANCE;
            }
            case 1: {
                UserInfo user = (UserInfo) value;
                // A null user is ignored.
                if (user != null) {
                    LoginPassword4RadiusFragment fragment = this.fragment;
                    // Only the "feilian" platform with useStartPassword set asks for the tenant
                    // config; every other user is signed in at once.
                    if ("feilian".equals(fragment.getViewModel().mLoginPlatform) && user.useStartPassword) {
                        fragment.getViewModel().getTenantConfig();
                    } else {
                        fragment.signIn(user);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                LoginPassword4RadiusFragment fragment = this.fragment;
                LookUpBean lookUpBean = (LookUpBean) value;
                List auth = lookUpBean.auth;
                // The first auth method is the default and the full list is passed along, copied
                // into a new ArrayList; an empty or null list does nothing.
                if (auth != null && auth.size() > 0) {
                    fragment.navigateToMfa((String) auth.get(0), true, new ArrayList<>(auth));
                }

                return Unit.INSTANCE;
            }
            default: {
                AccountLoginBinding binding = this.fragment.mBinding;
                ((LoadingButton) binding.loginButton).hideLoading();
                return Unit.INSTANCE;
            }
        }
    }

    /** The fragment observes its view models with this callback itself. */
    @Override
    public final void onChanged(Object value) {
        invoke(value);
    }
}
