/*
 * Handles the positive click of two home dialogs and always dismisses the dialog first. Kind 0
 * then calls connectVpnFromCard with null. Any other kind opens the wireless settings screen, and
 * does nothing when the fragment has no activity.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.bytedance.topgo.fragment.HomeFragment

/**
 * Positive button of the home VPN dialogs: kind 0 (connect failed) connects again from the card,
 * kind 1 (hotspot detected) opens the system's wireless settings to turn the hotspot off.
 */
class HomeDialogAction(private val fragment: HomeFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (kind == 0) {
            fragment.connectVpnFromCard(null)
        } else {
            fragment.activity?.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }
}
