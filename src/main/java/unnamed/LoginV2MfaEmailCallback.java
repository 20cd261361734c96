/*
 * Three callbacks for LoginV2MfaEmailFragment, chosen by kind. Kind 0 handles the reply to a
 * send-code request: only a non-null bean whose result equals success records the send time, shows
 * a toast and starts the code input countdown; any other reply does nothing. Kind 1 hides the
 * loading button and passes the view model's current account and the result to
 * performVerifyResult. Any other kind expects a non-null Throwable and only hides the loading
 * button.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaEmailFragment;
import com.bytedance.topgo.view.CodeInputLayout;
import com.bytedance.topgo.view.LoadingButton;
import com.byteplus.sealsuite.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LoginV2MfaEmailCallback implements Function1<Object, Unit> {
    public final /* synthetic */ int kind;

    public final LoginV2MfaEmailFragment fragment;

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CommonStringResultBean commonStringResultBean = (CommonStringResultBean) obj;
                LoginV2MfaEmailFragment loginV2MfaEmailFragment = this.fragment;
                // getClass() is called only to force a NullPointerException if the fragment is
                // null, before anything else runs.
                loginV2MfaEmailFragment.getClass();
                // Calling equals on the literal keeps a null result field from throwing; it is
                // simply treated as a failed send.
                if (commonStringResultBean != null && "success".equals(commonStringResultBean.result)) {
                    // Stores epoch milliseconds in a static field shared across the application,
                    // and only a successful send updates it.
                    TopGoApplication.lastEmailCodeSentAt = System.currentTimeMillis();
                    ToastUtils.showToastResource(R.string.login_send_sms_success);

                    CountryCodeBinding countryCodeBinding = loginV2MfaEmailFragment.mBinding;
                    if (countryCodeBinding == null) {
                        Intrinsics.throwUninitializedProperty("mBinding");
                        throw null;
                    }

                    ((CodeInputLayout)countryCodeBinding.codeInputLayout).startCountdown();
                }
                return Unit.INSTANCE;

            case 1:
                LoginV2Result result = (LoginV2Result) obj;
                LoginV2MfaEmailFragment this_with = this.fragment;

                CountryCodeBinding mBinding = this_with.mBinding;
                if (mBinding == null) {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }

                ((LoadingButton)mBinding.loadingButton).hideLoading();

                String str5 = this_with.getViewModel().getMCurrentAccount();
                this_with.performVerifyResult(str5, result);
                return Unit.INSTANCE;

            default:
                // A null argument throws here, so the loading button is not hidden in that case.
                Intrinsics.checkNotNullParameter((Throwable)obj, "it");
                CountryCodeBinding mBinding2 = this.fragment.mBinding;
                if (mBinding2 == null) {
                    Intrinsics.throwUninitializedProperty("mBinding");
                    throw null;
                }

                ((LoadingButton)mBinding2.loadingButton).hideLoading();
                return Unit.INSTANCE;
        }
    }

    public LoginV2MfaEmailCallback(LoginV2MfaEmailFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }
}
