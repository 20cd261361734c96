/*
 * Handles clicks on the password-reset screen, with one listener instance per button and the
 * button chosen by clickAction. Back defers to the activity's own back handling. Submit checks the
 * two password fields locally and only then asks the activity's view model to reset. Any other
 * action value asks the view model to skip, with a reason that depends on the activity's
 * forgetPassword flag.
 */
package unnamed

import android.view.View
import androidx.core.view.isVisible
import com.byteplus.sealsuite.R
import com.bytedance.topgo.loginv2.activity.LoginV2ResetPwdActivity

class ResetPwdClickListener(
    private val activity: LoginV2ResetPwdActivity,
    private val clickAction: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickAction) {
            CLICK_ACTION_BACK -> {
                activity.onBackPressed()
            }
            CLICK_ACTION_SUBMIT -> {
                ClickTracker.trackClick(view)
                // Called before the equality check, so both checks run on every submit click.
                var validPwd = activity.validatePassword()
                var checkPwdEqual = true
                // 前置检验1：输入密码和确认密码需要保持同步
                if (activity.binding.passwordInput.text != activity.binding.confirmPasswordInput.text) {
                    checkPwdEqual = false

                    // On a mismatch, the error text is shown and the confirm field is marked as
                    // wrong, but the request is not sent.
                    activity.binding.errorText.isVisible = true
                    val errMsg = activity.getString(R.string.login_v2_password_not_same)
                    activity.binding.errorText.text = errMsg
                    activity.binding.confirmPasswordInput.setPwdBackground(R.drawable.bg_set_password_wrong)

                }

                // 前置检验2：密码要符合规范，两个检验都通过才执行请求
                if (validPwd && checkPwdEqual) {
                    // The loading state starts only after both checks pass, and nothing in this
                    // listener hides it again.
                    activity.binding.submitButton.showLoading()
                    // For example, with forgetPassword true the call becomes
                    // resetPassword("forget_password", password text).
                    val type = if (activity.forgetPassword) "forget_password" else "feilian"
                    activity.loginV2ViewModel.resetPassword(
                        type,
                        activity.binding.passwordInput.text
                    )
                }
            }
            else -> {
                // Any action value other than 0 or 1, not just CLICK_ACTION_SKIP, reaches this
                // skip branch.
                val reason = if (activity.forgetPassword) {
                    REASON_FORGET_PASSWORD
                } else {
                    REASON_INIT_PASSWORD
                }
                activity.loginV2ViewModel.skip(reason)
            }

        }
    }

    companion object {
        const val CLICK_ACTION_BACK = 0
        const val CLICK_ACTION_SUBMIT = 1
        const val CLICK_ACTION_SKIP = 2

        const val REASON_FORGET_PASSWORD = "ForgetPassword"
        const val REASON_INIT_PASSWORD = "ChangeInitPassword"
    }
}
