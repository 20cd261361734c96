/*
 * Handles the two outcomes of a login request made from the password fragment, with the type
 * chosen at construction. Type 0 receives a LoginV2Result: it ends the loading state of the
 * LoadingButton in the binding's third field, logs the pending account with the result, and passes
 * both to performVerifyResult. Any other type receives a Throwable and only ends the loading
 * state. Every branch that returns gives Unit, as a Kotlin one-argument function must.
 */
package unnamed;

import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianPwdFragment;
import com.bytedance.topgo.view.LoadingButton;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LoginV2FeilianPwdResultHandler implements Function1 {
    public final int type;
    public final LoginV2FeilianPwdFragment fragment;

    public LoginV2FeilianPwdResultHandler(LoginV2FeilianPwdFragment loginV2FeilianPwdFragment, int i) {
        this.type = i;
        this.fragment = loginV2FeilianPwdFragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.type) {
            case 0:
                LoginV2Result result = (LoginV2Result) it;
                LoginV2FeilianPwdFragment fragment = this.fragment;
                // mBinding must be assigned before invocation; otherwise
                // UninitializedPropertyAccessException is thrown and the result is not processed.
                DatePickerBinding binding = fragment.mBinding;
                if (binding != null) {
                    ((LoadingButton) binding.third).hideLoading();
                    String account = fragment.getPendingAccount();
                    Logger2.logInfo("LoginV2FeilianPwdFragment", "performLoginResult account=" + account + ", loginResult=" + result);
                    fragment.performVerifyResult(account, result);
                    return Unit.INSTANCE;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
            default:
                // A null Throwable fails this Kotlin parameter check and throws before the binding
                // is read.
                Intrinsics.checkNotNullParameter((Throwable) it, "it");
                DatePickerBinding binding2 = this.fragment.mBinding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                } else {
                    ((LoadingButton) binding2.third).hideLoading();
                    return Unit.INSTANCE;
                }
        }
    }
}
