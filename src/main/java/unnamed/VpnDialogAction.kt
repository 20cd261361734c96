/*
 * A dialog click listener whose two public constructors fill the same flag and set isFailedDialog,
 * which picks one of two behaviours in onClick. The dialog is always dismissed first.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.fragment.HomeFragment

/**
 * A button of the home VPN dialogs. Made with (fragment, vpnOn) it is the confirm button of the
 * connect/disconnect dialog: it flips the card switch, whose listener connects or disconnects.
 * Made with (showDiagnose, fragment) it is the second button of the connect-failed dialog: it
 * opens the network diagnosis when that was offered, else it only closes the dialog.
 */
class VpnDialogAction private constructor(
    private val fragment: HomeFragment,
    private val flag: Boolean,
    private val isFailedDialog: Boolean,
) : DialogInterface.OnClickListener {
    constructor(fragment: HomeFragment, vpnOn: Boolean) : this(fragment, vpnOn, false)
    constructor(showDiagnose: Boolean, fragment: HomeFragment) : this(fragment, showDiagnose, true)

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (!isFailedDialog) {
            // The switch is set to the opposite of vpnOn: vpnOn true unchecks it, and false checks
            // it.
            fragment.vpnCardBinding.switchVpn.isChecked = !flag
        } else if (flag) {
            // A fragment no longer attached has no activity, so the diagnosis is not opened.
            val activity = fragment.activity ?: return
            DeepLinkRouter.handleLink(activity, "corplink://network_diagnose", null)
        }
    }
}
