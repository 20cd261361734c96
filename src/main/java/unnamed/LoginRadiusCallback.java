/*
 * Result callback for a challenge login screen; the mode chosen at construction selects one of
 * three handlers. Mode 0 handles the login result, mode 1 handles fetched user info, and any other
 * mode handles an error. Mode 0 and the error mode both clear the submit button's loading state
 * first. On success, mode 0 asks the view model for user info.
 */
package unnamed;

import kotlin.Unit;

import android.os.Bundle;

import androidx.navigation.fragment.FragmentKt;

import com.bytedance.topgo.bean.LoginByRadiusResult;
import com.bytedance.topgo.bean.UserInfo;
import com.bytedance.topgo.fragment.LoginRadiusChallengeFragment;
import com.byteplus.sealsuite.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LoginRadiusCallback implements Function1 {
    public final int mode;
    public final LoginRadiusChallengeFragment fragment;

    public LoginRadiusCallback(LoginRadiusChallengeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object obj) {
        switch (mode) {
            case 0:
                LoginByRadiusResult loginByRadiusResult = (LoginByRadiusResult) obj;
                LoginRadiusChallengeFragment target2 = this.fragment;
                // An unset mBinding throws UninitializedPropertyAccessException, so the throw null
                // after it is never reached.
                ActivityBinding activityBinding = target2.mBinding;
                if (activityBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                activityBinding.submitButton.hideLoading();
                if (loginByRadiusResult != null) {
                    // Comparing against Boolean constants means a null isMfaNeeded matches neither
                    // branch, so nothing more happens.
                    if (Boolean.FALSE.equals(loginByRadiusResult.isMfaNeeded())) {
                        String otpUrl = loginByRadiusResult.getOtpUrl();
                        if (otpUrl != null) {
                            // The OTP URL is stored only when it is present; user info is then
                            // requested through the view model.
                            AppPrefs.getInstance().getClass();
                            AppPrefs.putIfValid("otp", otpUrl);
                        }
                        target2.getViewModel().getUserInfo();
                    } else if (Boolean.TRUE.equals(loginByRadiusResult.isMfaNeeded())) {
                        Collection mfaMethods = loginByRadiusResult.getMfaMethods();
                        // Navigation needs at least one method, because the first entry becomes
                        // the default under the mfa key. For example, methods [a, b] send auth=[a,
                        // b], mfa=a and login_by_pwd=true.
                        if (mfaMethods != null && true == !mfaMethods.isEmpty()) {
                            Bundle bundle = new Bundle();
                            List mfaMethods2 = loginByRadiusResult.getMfaMethods();
                            Intrinsics.checkNotNull(mfaMethods2);
                            bundle.putStringArrayList("auth", new ArrayList(mfaMethods2));
                            List mfaMethods3 = loginByRadiusResult.getMfaMethods();
                            Intrinsics.checkNotNull(mfaMethods3);
                            bundle.putString("mfa", (String) mfaMethods3.get(0));
                            bundle.putBoolean("login_by_pwd", true);
                            FragmentKt.findNavController(target2).navigate(R.id.action_challengeFragment_to_mfaFragment, bundle);
                        }
                    }
                }
                break;
            case 1:
                UserInfo userInfo = (UserInfo) obj;
                if (userInfo != null) {
                    LoginRadiusChallengeFragment target = fragment;
                    // Sign-in runs directly unless the view model's login platform equals this
                    // string and the user still has the start password; in that case tenant
                    // configuration is fetched instead.
                    if ("feilian".equals(target.getViewModel().mLoginPlatform) && userInfo.useStartPassword) {
                        target.getViewModel().getTenantConfig();
                    } else {
                        target.signIn(userInfo);
                    }
                }
                break;
            default:
                // Only checks that the throwable is non-null; the error itself is not shown, and
                // only the loading state is cleared.
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                ActivityBinding errorBinding = this.fragment.mBinding;
                if (errorBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                errorBinding.submitButton.hideLoading();
                break;
        }
        return Unit.INSTANCE;
    }
}
