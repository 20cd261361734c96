/*
 * Closes the dialog passed in as result (a null one is skipped). It then copies msg and shows a
 * toast, but only when showGuestTips is set, msg is not empty and the fragment is still added.
 */
package unnamed

import androidx.appcompat.app.AlertDialog
import com.bytedance.topgo.fragment.HomeFragment
import com.byteplus.sealsuite.R

/**
 * "Got it" of the guest Wi-Fi tips dialog: closes it and, when it was opened to copy (showGuestTips),
 * copies msg (the guest password).
 */
class GuestWifiTipsAction(
    private val showGuestTips: Boolean,
    private val msg: String,
    private val fragment: HomeFragment,
) : ResultCallback {
    override fun onResult(result: Any?) {
        (result as AlertDialog?)?.dismiss()
        if (showGuestTips && msg.isNotEmpty() && fragment.isAdded) {
            ClipboardUtils.copy(msg)
            ToastUtils.showToast(R.string.apps_tips_link_copied)
        }
    }
}
