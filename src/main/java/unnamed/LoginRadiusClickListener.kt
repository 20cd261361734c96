/*
 * Dispatches one of four click types, fixed at construction, on the RADIUS password page; type 1
 * is the only one that talks to the server.
 */
package unnamed

import android.view.View
import androidx.navigation.fragment.findNavController
import com.byteplus.sealsuite.R
import com.bytedance.topgo.fragment.LoginPassword4RadiusFragment
import com.bytedance.topgo.view.PasswordEditText

/**
 * Clicks on the legacy RADIUS password page: 0 back, 1 the next button (the RADIUS sign-in with
 * the typed password; LoginPasswordCallback takes the answer), 2/3 the first/second other method
 * (its MFA page).
 */
class LoginRadiusClickListener(private val fragment: LoginPassword4RadiusFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> fragment.findNavController().popBackStack()
            1 -> {
                val password = (fragment.mBinding.passwordInput as PasswordEditText).text
                // An empty password gets a toast and nothing is sent.
                if (password.isEmpty()) {
                    ToastUtils.showToastResource(R.string.login_error_password_empty)
                    return
                }
                fragment.mBinding.nextButton?.showLoading()
                // The account comes from the shared view model; the trailing lambda only stops the
                // loading started above.
                fragment.radiusViewModel.authByRadius(fragment.viewModel.account, password, "feilian") {
                    fragment.mBinding.nextButton?.hideLoading()
                }
            }
            // Both other-method buttons pass false and the same authList; only the type differs.
            2 -> fragment.navigateToMfa(fragment.firstAuthType, false, fragment.authList)
            else -> fragment.navigateToMfa(fragment.secondAuthType, false, fragment.authList)
        }
    }
}
