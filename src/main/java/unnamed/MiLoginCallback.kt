/*
 * Ignores the result except for logging it under the activity's tag, then asks the activity's view
 * model for the OTP.
 */
package unnamed

import com.bytedance.topgo.xiaomi.MiLoginActivity

/**
 * The Xiaomi login page's step after its user info is saved (kind 1): the company OTP is fetched
 * next, and MiLoginActivity.performOtp takes it.
 */
class MiLoginCallback(private val activity: MiLoginActivity, private val kind: Int) : ResultCallback {
    override fun onResult(result: Any?) {
        Logger2.logInfo(activity.tag, "user info saved $result")
        activity.mViewModel.getOtp()
    }
}
