package unnamed

import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginPasswordSetFragment
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to the fragment's sign-in with the loaded user info (LoginBaseAccountFragment.signIn),
 * as FunctionDelegateObserver wants a function reference.
 */
class PerformUserInfoReference(private val fragment: LoginPasswordSetFragment) :
    FunctionReferenceImpl(1, fragment, LoginPasswordSetFragment::class.java, "signIn",
        "signIn(Lcom/bytedance/topgo/bean/UserInfo;)V", 0),
    Function1<Any?, Any?> {
    override fun invoke(userInfo: Any?) {
        fragment.signIn(userInfo as UserInfo?)
    }
}
