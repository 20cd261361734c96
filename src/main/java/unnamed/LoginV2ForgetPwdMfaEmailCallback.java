/*
 * Kotlin one-argument callback for a screen that sends an email code and then verifies it; kind is
 * fixed at construction. Kind 0 handles the send-code response, kind 1 handles the verify
 * response, and any other value only stops the submit button's loading state. Each case reads
 * views through the fragment's current binding at the moment it is invoked.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaEmailFragment;
import com.bytedance.topgo.view.ClearIconEditText;
import com.bytedance.topgo.view.CodeInputLayout;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LoginV2ForgetPwdMfaEmailCallback implements Function1 {
    public final int kind;
    public final LoginV2ForgetPwdMfaEmailFragment fragment;

    public LoginV2ForgetPwdMfaEmailCallback(LoginV2ForgetPwdMfaEmailFragment loginV2ForgetPwdMfaEmailFragment, int i) {
        this.kind = i;
        this.fragment = loginV2ForgetPwdMfaEmailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CommonStringResultBean commonStringResultBean = (CommonStringResultBean) obj;
                LoginV2ForgetPwdMfaEmailFragment loginV2ForgetPwdMfaEmailFragment = this.fragment;
                // A null response, or any result other than exactly "success", changes nothing: no
                // timestamp, toast or countdown.
                if (commonStringResultBean != null) {
                    String str = commonStringResultBean.result;
                    if ("success".equals(str)) {
                        // The send time is stored in a static field on the application class, so
                        // it is shared beyond this fragment.
                        TopGoApplication.lastEmailCodeSentAt = System.currentTimeMillis();
                        ToastUtils.showSuccessLoginToast(R.string.login_send_sms_success);
                        CountryCodeBinding countryCodeBinding = loginV2ForgetPwdMfaEmailFragment.mBinding;
                        ((CodeInputLayout) countryCodeBinding.sendCodeLayout).startCountdown();
                    }
                }
                // Every branch returns Unit.INSTANCE.
                return Unit.INSTANCE;
            case 1:
                LoginV2Result loginV2Result = (LoginV2Result) obj;
                LoginV2ForgetPwdMfaEmailFragment loginV2ForgetPwdMfaEmailFragment2 = this.fragment;
                // Loading stops before the result is processed, so the button is released whatever
                // the outcome.
                CountryCodeBinding countryCodeBinding2 = loginV2ForgetPwdMfaEmailFragment2.mBinding;
                ((LoadingButton) countryCodeBinding2.submitButton).hideLoading();
                CountryCodeBinding countryCodeBinding3 = loginV2ForgetPwdMfaEmailFragment2.mBinding;
                ClearIconEditText clearIconEditText = (ClearIconEditText) countryCodeBinding3.codeInput;
                // String.valueOf turns null text into the string "null" instead of throwing, so
                // performVerifyResult always gets a non-null string.
                loginV2ForgetPwdMfaEmailFragment2.performVerifyResult(String.valueOf(clearIconEditText.getText()), loginV2Result);
                return Unit.INSTANCE;
            default:
                // The argument is ignored here; only the loading state is reset.
                LoginV2ForgetPwdMfaEmailFragment loginV2ForgetPwdMfaEmailFragment3 = this.fragment;
                CountryCodeBinding countryCodeBinding4 = loginV2ForgetPwdMfaEmailFragment3.mBinding;
                ((LoadingButton) countryCodeBinding4.submitButton).hideLoading();
                return Unit.INSTANCE;
        }
    }
}
