/*
 * Handles the two outcomes of a login request made from the RADIUS fragment, with the type chosen
 * at construction. Type 0 receives a LoginV2Result: it ends the loading state of the binding's
 * loginButton, logs the result and account under the fragment's log tag, and passes both to
 * performVerifyResult. Any other type receives a Throwable and only ends the loading state. Every
 * branch that returns gives Unit, as a Kotlin one-argument function must.
 */
package unnamed;

import com.bytedance.topgo.bean.LoginV2Result;
import com.bytedance.topgo.loginv2.fragment.LoginV2RadiusFragment;
import com.bytedance.topgo.view.LoadingButton;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LoginV2RadiusResultHandler implements Function1 {
    public final int type;
    public final LoginV2RadiusFragment fragment;

    public LoginV2RadiusResultHandler(LoginV2RadiusFragment loginV2RadiusFragment, int i) {
        this.type = i;
        this.fragment = loginV2RadiusFragment;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.type) {
            case 0:
                LoginV2Result result = (LoginV2Result) it;
                LoginV2RadiusFragment fragment = this.fragment;
                // mBinding must be assigned before invocation; otherwise
                // UninitializedPropertyAccessException is thrown and the result is never passed
                // on.
                CountryCodeBinding countryCodeBinding = fragment.mBinding;
                if (countryCodeBinding != null) {
                    ((LoadingButton) countryCodeBinding.loginButton).hideLoading();
                    Logger2.logInfo(fragment.getLogTag(), "performLoginResult loginResult=" + result + " mAccount=" + fragment.getAccount());
                    fragment.performVerifyResult(fragment.getAccount(), result);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            default:
                // A null Throwable fails this Kotlin parameter check and throws before the binding
                // is read.
                Intrinsics.checkNotNullParameter((Throwable) it, "it");
                CountryCodeBinding countryCodeBinding2 = this.fragment.mBinding;
                if (countryCodeBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                } else {
                    ((LoadingButton) countryCodeBinding2.loginButton).hideLoading();
                    return Unit.INSTANCE;
                }
        }
    }
}
