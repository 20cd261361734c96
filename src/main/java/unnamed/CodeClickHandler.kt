/*
 * Handles the forgot-password e-mail page's get-code action, reading the address from the page's
 * field on every call.
 */
package unnamed

import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaEmailFragment
import com.bytedance.topgo.view.ClearIconEditText

/**
 * The get-code button of the forgot-password e-mail page (kind 18): an empty address shows the
 * page's hint; otherwise a forget_password code is sent to it.
 */
class CodeClickHandler(private val fragment: LoginV2ForgetPwdMfaEmailFragment, private val kind: Int) : ResultCallback {
    override fun onResult(result: Any?) {
        // The result passed in is ignored. The text is not trimmed, so spaces alone count as an
        // address and are sent.
        val email = (fragment.mBinding.etEmailLoginAccount as ClearIconEditText).text.toString()
        if (email.isEmpty()) {
            ToastUtils.showToast(0, fragment.hint)
        } else {
            fragment.viewModel.sendCode("forget_password", "email", "email", email)
        }
    }
}
