/*
 * Result callback of MiLoginActivity that logs the result and moves on to the main screen.
 */
package unnamed

import com.bytedance.topgo.xiaomi.MiLoginActivity

/**
 * The Xiaomi login page's last step (kind 0): once the company OTP is in the OTP database (or
 * could not be put there), the main screen opens and the login page closes.
 */
class LocalOtpCallback(private val activity: MiLoginActivity, private val kind: Int) : ResultCallback {
    override fun onResult(result: Any?) {
        Logger2.logInfo(activity.tag, "local otp saved $result")
        // Runs for any result, null included.
        DeepLinkRouter.finishToMain(activity, true)
    }
}
