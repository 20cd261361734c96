/*
 * Turns a click on the initial-password page into one action, chosen by kind when the listener is
 * created. Each click reads the fragment's view model, binding and auth types as they are at that
 * moment. Kind 0 goes back, 1 checks the input and starts the login request, 2 shows a hint toast,
 * and every other kind opens the MFA page.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.byteplus.sealsuite.R
import com.bytedance.topgo.fragment.LoginInitPwdFragment
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText

/**
 * Clicks on the legacy initial-password page (as LoginPasswordClickListener on the password
 * page): 0 back, 1 sign in with the initial password, 2 the help text (the company's
 * forgotten-password hint), 3/4 the first/second other method (its MFA page).
 */
class InitPwdClickHandler(private val fragment: LoginInitPwdFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> fragment.findNavController().popBackStack()
            1 -> {
                // binding.first is cast to the password field and binding.second to the button, so
                // this pair's order matters; a view of another type throws ClassCastException.
                val password = (fragment.binding.first as PasswordEditText).text
                // The password is checked before the account, so when both are empty only the
                // password message shows.
                if (password.isEmpty()) {
                    ToastUtils.showSuccessLoginToast(R.string.login_error_password_empty)
                } else if (viewModel.account.isNullOrEmpty()) {
                    ToastUtils.showSuccessLoginToast(R.string.login_error_account_empty)
                } else {
                    (fragment.binding.second as LoadingButton).showLoading()
                    viewModel.login(viewModel.account, password)
                }
            }
            2 -> {
                // The company's hint whatever its forget switch: this page reads no forgotten-password lookup.
                val setting = viewModel.loginSetting ?: return
                ToastUtils.showToast(0, setting.forgetPasswordHint.takeUnless { it.isNullOrEmpty() }
                    ?: fragment.getString(R.string.login_password_forget_help))
            }
            else -> {
                // Kind 3 takes the first method; 4, and any other kind above 2, takes the second.
                val mfaType = if (kind == 3) fragment.firstAuthType else fragment.secondAuthType
                if (mfaType.isNullOrEmpty()) return
                val bundle = Bundle()
                bundle.putString("mfa", mfaType)
                fragment.authTypes?.let { bundle.putStringArrayList("auth", it) }
                // false tells the MFA page it was reached from sign-in and not from a forgotten
                // password.
                bundle.putBoolean("forget_password", false)
                fragment.findNavController().navigate(R.id.action_loginInitPwdFragment_to_mfaFragment, bundle)
            }
        }
    }
}
