/*
 * One Function1 class serves three callbacks of the email code login fragment, chosen by kind.
 * Kind 0 handles the send-code result, kind 1 handles the verify result, and any other value
 * handles a failure. Each branch works through the fragment's mBinding and throws if that binding
 * has not been set yet. invoke always returns Unit.
 */
package unnamed;

import kotlin.Unit;
import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianEmailFragment;
import com.bytedance.topgo.view.ClearIconEditText;
import com.bytedance.topgo.view.CodeInputLayout;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EmailFragmentCallback implements Function1 {
    public final int kind;
    public final LoginV2FeilianEmailFragment fragment;

    public EmailFragmentCallback(LoginV2FeilianEmailFragment loginV2FeilianEmailFragment, int i) {
        this.kind = i;
        this.fragment = loginV2FeilianEmailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CommonStringResultBean commonStringResultBean = (CommonStringResultBean) obj;
                LoginV2FeilianEmailFragment loginV2FeilianEmailFragment = this.fragment;
                loginV2FeilianEmailFragment.getClass();
                // Only a non-null result equal to success records the send time, shows the sent
                // toast and starts the code input countdown; any other result does nothing.
                if (commonStringResultBean != null && "success".equals(commonStringResultBean.result)) {
                    TopGoApplication.lastEmailCodeSentAt = System.currentTimeMillis();
                    ToastUtils.showToastResource(R.string.login_send_sms_success);
                    CodeLoginBinding codeLoginBinding = loginV2FeilianEmailFragment.mBinding;
                    if (codeLoginBinding == null) {
                        Intrinsics.throwUninitializedProperty("mBinding");
                        throw null;
                    }
                    ((CodeInputLayout) codeLoginBinding.codeInput).startCountdown();
                    break;
                }
                break;
            case 1:
                LoginV2Result loginV2Result = (LoginV2Result) obj;
                LoginV2FeilianEmailFragment loginV2FeilianEmailFragment2 = this.fragment;
                CodeLoginBinding codeLoginBinding2 = loginV2FeilianEmailFragment2.mBinding;
                if (codeLoginBinding2 == null) {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }
                ((LoadingButton) codeLoginBinding2.submitButton).hideLoading();
                CodeLoginBinding codeLoginBinding3 = loginV2FeilianEmailFragment2.mBinding;
                if (codeLoginBinding3 == null) {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }
                // String.valueOf turns a null text into the string null instead of throwing.
                String valueOf = String.valueOf(((ClearIconEditText) codeLoginBinding3.accountInput).getText());
                Logger2.logInfo(loginV2FeilianEmailFragment2.getEmailTag(), "performCodeVerifyResult account=" + valueOf + ", codeResult=" + loginV2Result);
                // What happens next, for success or failure, is decided by the fragment's
                // performVerifyResult.
                loginV2FeilianEmailFragment2.performVerifyResult(valueOf, loginV2Result);
                break;
            default:
                // The error is only checked for null; on failure this branch just clears the
                // submit button's loading state.
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                CodeLoginBinding codeLoginBinding4 = this.fragment.mBinding;
                if (codeLoginBinding4 == null) {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }
                ((LoadingButton) codeLoginBinding4.submitButton).hideLoading();
                break;
        }
        return Unit.INSTANCE;
    }
}
