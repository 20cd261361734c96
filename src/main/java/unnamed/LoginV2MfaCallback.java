/*
 * Callback for the mobile MFA login screen; its mode picks the handler. Mode 0 reacts to the
 * result of sending the SMS, mode 1 to the code verification result, and any other mode to an
 * error. Mode 1 and the error mode both clear the action button's loading state.
 */
package unnamed;

import kotlin.Unit;
import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaMobileFragment;
import com.bytedance.topgo.view.CodeInputLayout;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LoginV2MfaCallback implements Function1<Object, Unit> {
    public final int mode;
    public final LoginV2MfaMobileFragment fragment;

    public LoginV2MfaCallback(LoginV2MfaMobileFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Object obj) {
        switch (mode) {
            case 0:
                CommonStringResultBean commonStringResultBean = (CommonStringResultBean) obj;
                LoginV2MfaMobileFragment target = this.fragment;
                target.getClass();
                if (commonStringResultBean != null) {
                    // Only a result string of success counts. In that case the send time is
                    // recorded on the application class, a toast confirms the send, and the code
                    // input starts its countdown.
                    if ("success".equals(commonStringResultBean.result)) {
                        TopGoApplication.lastMobileCodeSentAt = System.currentTimeMillis();
                        ToastUtils.showToastResource(R.string.login_send_sms_success);
                        CountryCodeBinding countryCodeBinding = target.mBinding;
                        // An unset mBinding throws UninitializedPropertyAccessException before the
                        // countdown starts.
                        if (countryCodeBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        ((CodeInputLayout) countryCodeBinding.inputView).startCountdown();
                    }
                }
                break;
            case 1:
                LoginV2Result loginV2Result = (LoginV2Result) obj;
                LoginV2MfaMobileFragment target2 = this.fragment;
                CountryCodeBinding countryCodeBinding2 = target2.mBinding;
                if (countryCodeBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ((LoadingButton) countryCodeBinding2.actionView).hideLoading();
                // The verification result is passed on without a null check, together with the
                // view model's current account; all handling happens in performVerifyResult.
                target2.performVerifyResult(target2.getViewModel().getMCurrentAccount(), loginV2Result);
                break;
            default:
                // Fails fast on a null throwable; apart from clearing the loading state, the error
                // is not handled here.
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                CountryCodeBinding countryCodeBinding3 = this.fragment.mBinding;
                if (countryCodeBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ((LoadingButton) countryCodeBinding3.actionView).hideLoading();
                break;
        }
        return Unit.INSTANCE;
    }
}
