/*
 * Handles three outcomes for a fragment's mobile-code verification screen, chosen by kind. Kind 0
 * takes the result of sending a code, kind 1 takes the verification result, and any other kind
 * takes a request error. Every branch needs the fragment's view binding to be set already. Kinds
 * other than 0 first stop the verify button's loading state.
 */
package unnamed;

import kotlin.Unit;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaMobileFragment;
import com.bytedance.topgo.view.CodeInputLayout;
import com.bytedance.topgo.view.LoadingButton;
import com.bytedance.topgo.view.PhoneInputLayout;
import com.byteplus.sealsuite.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ForgetPwdMfaCallback implements Function1 {
    public final int kind;
    public final LoginV2ForgetPwdMfaMobileFragment fragment;

    public ForgetPwdMfaCallback(LoginV2ForgetPwdMfaMobileFragment loginV2ForgetPwdMfaMobileFragment, int i) {
        this.kind = i;
        this.fragment = loginV2ForgetPwdMfaMobileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                CommonStringResultBean commonStringResultBean = (CommonStringResultBean) obj;
                LoginV2ForgetPwdMfaMobileFragment fragment = this.fragment;
                // A null or non-"success" send result is ignored: no toast, no countdown, and
                // lastMobileCodeSentAt stays unchanged.
                if (commonStringResultBean != null && "success".equals(commonStringResultBean.result)) {
                    // The send time is recorded in a shared static field before the toast and the
                    // countdown start.
                    TopGoApplication.lastMobileCodeSentAt = System.currentTimeMillis();
                    ToastUtils.show(R.string.login_send_sms_success);
                    MfaMobileBinding binding = fragment.mBinding;
                    // A null binding makes the Kotlin intrinsic throw
                    // UninitializedPropertyAccessException, so the throw null after it is never
                    // reached; the same pattern repeats below.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    ((CodeInputLayout) binding.codeInput).startCountdown();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                LoginV2Result loginV2Result = (LoginV2Result) obj;
                LoginV2ForgetPwdMfaMobileFragment fragment = this.fragment;
                MfaMobileBinding binding = fragment.mBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ((LoadingButton) binding.verifyButton).hideLoading();
                MfaMobileBinding binding2 = fragment.mBinding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // Loading is cleared before onVerifyResult runs, so the button is idle whatever
                // that method does. The first argument is whatever getAllPhone returns from the
                // phone input.
                fragment.onVerifyResult(((PhoneInputLayout) binding2.phoneInput).getAllPhone(), loginV2Result);
                return Unit.INSTANCE;
            }
            default: {
                // A null argument is rejected by the Kotlin null check. The error itself is not
                // shown; only the button's loading state is cleared.
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                MfaMobileBinding binding = this.fragment.mBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ((LoadingButton) binding.verifyButton).hideLoading();
                return Unit.INSTANCE;
            }
        }
    }
}
