/*
 * Error callback for a failed refresh of third-party sign-in info. It logs the alias and the error
 * message, then casts target to the screen type chosen by kind and hides that screen's dialog.
 */
package unnamed

import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.bytedance.topgo.loginv2.activity.LoginV2Activity

/**
 * Error callback of the refresh of a custom (web) sign-in's info: the screen showed its progress
 * dialog before the refresh and hides it again (kind 0 the legacy first page, kind 1 LoginV2Activity).
 */
class CustomLoginInfoCallback(
    private val target: Any,
    private val authInfo: ThirdPartyLoginInfoBean?,
    private val kind: Int
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // A null authInfo or a null message is logged as the text null rather than failing.
        Logger2.logInfo("CustomLoginInfoCallback", "refresh ${authInfo?.alias} failed: ${e.message}")
        when (kind) {
            // The kind must match the target's class, or a ClassCastException is thrown before any
            // dialog is hidden. Every kind other than 0 takes the LoginV2Activity branch.
            0 -> (target as LoginAccountFirstFragment).hideProgressDialog()
            else -> (target as LoginV2Activity).hideLoadingDialog()
        }
    }
}
