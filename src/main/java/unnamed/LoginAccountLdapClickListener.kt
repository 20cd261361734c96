/*
 * Routes clicks from the LDAP account page to its fragment, choosing the action by the kind given
 * at construction.
 */
package unnamed

import android.view.View
import androidx.navigation.fragment.findNavController
import com.byteplus.sealsuite.R
import com.bytedance.topgo.fragment.LoginAccountLdapFragment

/**
 * Clicks on the legacy LDAP account page (as LoginAccountClickListener2 on the RADIUS page):
 * 0 the login button (privacy first, then the account lookup), 1 the help text (change company),
 * any other the back text.
 */
class LoginAccountLdapClickListener(private val fragment: LoginAccountLdapFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val binding = fragment.mBinding
                val privacy = binding.privacyLayout
                // A missing privacy layout counts as agreed, so the lookup goes ahead without the
                // dialog.
                if (privacy != null && !privacy.isAllRequiredAgreed()) {
                    fragment.showPrivacyDialog(privacy)
                    return
                }
                val account = binding.etAccount?.text?.toString() ?: ""
                // Only a truly empty field is rejected; whitespace-only input is sent as typed.
                if (account.isEmpty()) {
                    ToastUtils.showToastResource(R.string.login_account_input_empty)
                    return
                }
                // The loading shown here is cleared by LoginAccountObserver.onLookUp when a lookup
                // result is handled.
                binding.loginButton?.showLoading()
                fragment.loginViewModel.lookup(account, false)
                // The account is stored on the view model after the lookup call, for use by later
                // steps.
                fragment.loginViewModel.account = account
            }
            1 -> fragment.showChangeCorpDialog()
            else -> fragment.findNavController().popBackStack()
        }
    }
}
