/*
 * Reacts to a login-screen result by mode and ignores the value passed in. Mode 0 asks the email
 * view model to send a code to the typed address, and any other mode has the fragment submit the
 * entered code.
 */
package unnamed

import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianEmailFragment
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.ClearIconEditText

class LoginEmailCallback(
    private val fragment: LoginV2FeilianEmailFragment,
    private val mode: Int
) : ResultCallback {
    override fun onResult(o: Any?) {
        when (mode) {
            0 -> {
                val binding = fragment.mBinding
                val emailText = (binding.accountInput as ClearIconEditText).text.toString()
                // An empty field shows the fragment's hint as a toast and sends nothing. Input
                // made only of spaces is not empty, so it is still sent.
                if (emailText.isEmpty()) {
                    ToastUtils.showToast(0, fragment.hintText)
                } else {
                    val viewModel = fragment.emailViewModel
                    viewModel.sendCode("feilian", "email", "email", emailText)
                }
            }
            else -> {
                fragment.submitCode()
            }
        }
    }
}
