/*
 * Dispatches each delivered value by kind with unchecked casts, so a value of the wrong type
 * throws ClassCastException. A LookUpBean goes through the shared LoginAccountObserver.onLookUp
 * with this page's login button, and anything else goes to signIn as UserInfo.
 */
package unnamed

import com.bytedance.topgo.bean.LookUpBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginAccountLdapFragment

/**
 * Results on the legacy LDAP account page: kind 0 the account lookup (on to the password page),
 * any other kind the user info (signed in).
 */
class LoginAccountLdapObserver(private val fragment: LoginAccountLdapFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> LoginAccountObserver.onLookUp(fragment, fragment.mBinding.loginButton, value as LookUpBean?)
            else -> fragment.signIn(value as UserInfo?)
        }
    }
}
