/*
 * Handles one result callback for a sign-in fragment, choosing its work by kind. Kind 4 acts on
 * extra and on the dialog passed in as result. Every other kind, not only 5, saves the user info
 * taken from extra and then leaves for the main screen.
 */
package unnamed

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginBaseAccountFragment
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Actions of the legacy sign-in pages: kind 4 the privacy dialog's agree button (ticks every
 * required agreement of the page's checkbox group and closes the dialog); kind 5 the agreements
 * are signed (the user info is saved and the main screen opens, as SaveUserInfoCoroutine does).
 */
class FunctionListener(private val kind: Int, private val extra: Any?, private val fragment: LoginBaseAccountFragment) : ResultCallback {
    override fun onResult(result: Any?) {
        when (kind) {
            4 -> {
                (extra as PrivacyCheckboxGroupLayout).agreeAllRequired()
                (result as? AlertDialog)?.dismiss()
            }
            else -> {
                // A null extra ends the call with nothing saved or opened.
                val userInfo = extra as UserInfo? ?: return
                fragment.lifecycleScope.launch {
                    // The save runs on the IO dispatcher and the coroutine resumes in the
                    // fragment's scope afterwards, so routing waits for the save. If the fragment
                    // is destroyed first, the scope cancels the coroutine.
                    withContext(Dispatchers.IO) { AppPrefs.saveUserInfo(userInfo) }
                    fragment.activity?.let { DeepLinkRouter.finishToMain(it, true) }
                }
            }
        }
    }
}
