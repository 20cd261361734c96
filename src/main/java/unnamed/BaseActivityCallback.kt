package unnamed

import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.LogoutReason

/**
 * Forwards events to a BaseActivity: kind 0 shows an alert, kind 1 the logout dialog,
 * any other kind toggles the loading dialog.
 */
class BaseActivityCallback(
    val activity: BaseActivity,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            // Each kind expects its own value type (String, Pair, Boolean); a null or mismatched
            // value throws.
            0 -> activity.showAlert(value as String)
            @Suppress("UNCHECKED_CAST")
            1 -> activity.showLogoutDialog(value as Pair<String, LogoutReason>)
            else -> {
                val isLoading = value as Boolean
                if (isLoading) activity.showLoadingDialog() else activity.hideLoadingDialog()
            }
        }
    }
}
