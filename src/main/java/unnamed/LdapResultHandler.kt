/*
 * Invoked as a function with the answer; only a type of 0 hands it, with the typed account, to
 * performVerifyResult.
 */
package unnamed

import android.widget.EditText
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.loginv2.fragment.LoginV2LdapFragment
import com.bytedance.topgo.view.LoadingButton

/**
 * The LDAP page's sign-in answer: type 0 the result (the next step for the typed account), any
 * other type a failure. Both stop the button's loading state.
 */
class LdapResultHandler(private val fragment: LoginV2LdapFragment, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        (fragment.mBinding.nextButton as LoadingButton).hideLoading()
        if (type == 0) {
            // The account is read from the input when the answer arrives, so any text edited in
            // the meantime is what goes on.
            val account = (fragment.mBinding.accountInput as EditText).text.toString()
            // value must be a LoginV2Result or null; anything else throws ClassCastException.
            fragment.performVerifyResult(account, value as LoginV2Result?)
        }
    }
}
