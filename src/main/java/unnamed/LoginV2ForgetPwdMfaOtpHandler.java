/*
 * Callback for the forget-password MFA OTP screen whose kind picks the outcome: kind 0 takes a
 * LoginV2Result, hides the loading button and passes the saved account and result to
 * performVerifyResult, while any other kind takes a Throwable and only hides the loading button.
 * Both need the fragment's mBinding set, else UninitializedPropertyAccessException is thrown, and
 * both return Unit.INSTANCE.
 */
package unnamed;

import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaOTPFragment;
import com.bytedance.topgo.view.LoadingButton;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LoginV2ForgetPwdMfaOtpHandler implements Function1
{
    public final int kind;
    public final LoginV2ForgetPwdMfaOTPFragment fragment;

    public LoginV2ForgetPwdMfaOtpHandler(LoginV2ForgetPwdMfaOTPFragment loginV2ForgetPwdMfaOTPFragment, int kind)
    {
        this.kind = kind;
        this.fragment = loginV2ForgetPwdMfaOTPFragment;
    }

    @Override
    public final Object invoke(Object obj)
    {
        AccountLoginBinding accountLoginBinding;
        switch (this.kind)
        {
            case 0:
                LoginV2Result loginV2Result = (LoginV2Result) obj;

                accountLoginBinding = this.fragment.mBinding;
                if (accountLoginBinding != null)
                {
                    ((LoadingButton) accountLoginBinding.loadingButton).hideLoading();
                    // Loading is hidden before the result is processed, whatever the result holds.
                    this.fragment.performVerifyResult(this.fragment.savedAccount, loginV2Result);
                } else
                {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }
                break;
            default:

                // A null throwable fails this parameter check before the binding is touched.
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");

                accountLoginBinding = this.fragment.mBinding;
                if (accountLoginBinding != null)
                {
                    ((LoadingButton) accountLoginBinding.loadingButton).hideLoading();
                } else
                {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
