/*
 * Logs the Throwable under the activity's tag and does nothing else, so the screen is not touched
 * here.
 */
package unnamed

import com.bytedance.topgo.xiaomi.MiLoginActivity

/**
 * Error callback of the Xiaomi CAS ticket request (MiCasViewModel.getUserProfile, kind 1): the
 * failure is logged; the view model has already handed it to handleNetworkError.
 */
class UserProfileCallback(private val activity: MiLoginActivity, private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger2.e(activity.tag, "mi cas callback failed", e)
    }
}
