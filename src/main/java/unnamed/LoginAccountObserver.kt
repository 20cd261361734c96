/*
 * Handles values for the account page by kind. Its companion onLookUp holds the lookup handling
 * that LoginAccountLdapObserver reuses for the LDAP page with its own button.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.byteplus.sealsuite.R
import com.bytedance.topgo.bean.LookUpBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginAccountFragment
import com.bytedance.topgo.fragment.LoginBaseAccountFragment
import com.bytedance.topgo.view.LoadingButton

/**
 * Results on the legacy account page: kind 0 the account lookup (its sign-in methods open the
 * password page, as LoginAccountRadiusCallback does for RADIUS), 1 the user info (signed in),
 * 2 the login setting (the account hint follows it).
 */
class LoginAccountObserver(private val fragment: LoginAccountFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> onLookUp(fragment, fragment.mBinding.loginButton, value as LookUpBean?)
            1 -> fragment.signIn(value as UserInfo?)
            else -> fragment.updateAccountHint()
        }
    }

    companion object {
        /** An empty method list shows the config error; otherwise the list goes to the password page under "auth". */
        fun onLookUp(fragment: LoginBaseAccountFragment, button: LoadingButton?, result: LookUpBean?) {
            // Loading is hidden before any early return, so a null result clears it too.
            button?.hideLoading()
            // A null result sets needMfa to false, so a flag from an earlier lookup is not kept.
            fragment.loginViewModel.needMfa = result != null && result.mfa
            if (result == null) return
            // isNullOrEmpty treats a null list and an empty list alike.
            if (result.auth.isNullOrEmpty()) {
                ToastUtils.showTipsToast(fragment.getString(R.string.login_get_config_error))
            } else {
                val bundle = Bundle()
                // The list is copied into an ArrayList because putStringArrayList takes that type.
                bundle.putStringArrayList("auth", ArrayList(result.auth))
                fragment.findNavController().navigate(R.id.passwordFragment, bundle)
            }
        }
    }
}
