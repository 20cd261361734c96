/*
 * Handles two buttons on the guest Wi-Fi fragment, chosen by kind. Kind 0 applies for guest Wi-Fi
 * through the view model, and any other kind opens the scan deep link if the fragment still has an
 * activity.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.fragment.GuestWifiNoInfoFragment

class GuestWifiClickListener(
    private val fragment: GuestWifiNoInfoFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.viewModel.applyGuestWifi(null, null, null, 2)
            else -> {
                val activity = fragment.activity ?: return
                DeepLinkRouter.routeLink(activity, "corplink://scan")
            }
        }
    }
}
