/*
 * Click listener on the guest Wi-Fi card. It takes the password from the record or from the card's
 * shown text, then either copies it with a toast or, when isTikTok is true, hands it to the
 * fragment's tips dialog.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.fragment.HomeFragment
import com.byteplus.sealsuite.R

/**
 * The copy icon of the guest Wi-Fi card: the password is copied at once, or, for the tenants that
 * show guest Wi-Fi tips, after the tips dialog is confirmed (GuestWifiTipsAction).
 */
class CopyPasswordClickListener(
    private val guestCard: HomeBinding.GuestCardBinding,
    private val fragment: HomeFragment,
    private val data: GuestWifiRecordBean,
    private val isTikTok: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null password in the record falls back to whatever the card's text view currently
        // shows.
        val password = data.password ?: guestCard.tvGuestWifiPwd.text.toString()
        if (isTikTok) {
            fragment.showGuestWifiTips(password, true)
        } else {
            ClipboardUtils.copy(password)
            ToastUtils.showToast(R.string.apps_tips_link_copied)
        }
    }
}
