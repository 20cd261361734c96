/*
 * One function class serves three observers, chosen by mode. Every mode above 1 is handled as the
 * user-info result.
 */
package unnamed

import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.activity.LoginV2ResetPwdActivity

/**
 * Results of the set-password screen: mode 0 the new password was set, mode 1 the step was
 * skipped (both go on to the result's next step), mode 2 the user info (saved, then the main
 * screen).
 */
class ResetPwdObserver(private val activity: LoginV2ResetPwdActivity, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0, 1 -> {
                // Loading ends before the result is handled, whatever the outcome. The value must
                // be a LoginV2Result or null, or the cast throws.
                activity.binding.nextButton.hideLoading()
                activity.performVerifyResult(activity.loginV2ViewModel.mCurrentAccount, value as LoginV2Result?)
            }
            else -> activity.performUserInfo(value as UserInfo?)
        }
    }
}
