/*
 * Wraps the fragment's result handler as a one-argument function reference. invoke always stops
 * the button's loading state before it looks at the result, so the spinner ends even for a null or
 * failed result.
 */
package unnamed

import com.bytedance.topgo.bean.PasswordChangeResultBean
import com.bytedance.topgo.fragment.LoginPasswordSetFragment
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to the legacy set-password page's result handling (FunctionDelegateObserver
 * wants a function reference): the button stops loading and, once the password is set, the user
 * info is fetched (PerformUserInfoReference then signs the user in).
 */
class PwdSetResultReference(private val fragment: LoginPasswordSetFragment) :
    FunctionReferenceImpl(1, fragment, LoginPasswordSetFragment::class.java, "performPwdSetResult",
        "performPwdSetResult(Lcom/bytedance/topgo/bean/PasswordChangeResultBean;)V", 0),
    Function1<Any?, Any?> {
    override fun invoke(changeResult: Any?) {
        fragment.mBinding.nextButton.hideLoading()
        val result = changeResult as PasswordChangeResultBean? ?: return
        // Only the exact result "success" starts the user-info fetch. Any other value leaves the
        // page as it is.
        if ("success" == result.result) {
            fragment.viewModel.getUserInfo()
        }
    }
}
