/*
 * Runs whenever the device application dialog goes away, whatever the reason.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.bean.DeviceTicketSettingBean
import com.bytedance.topgo.fragment.HomeFragment

/** The device application dialog closed: the application stays reachable as a notice on the home screen. */
class DeviceApplyDismissListener(
    private val fragment: HomeFragment,
    private val ticketSettingBean: DeviceTicketSettingBean,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Cleared first, so the fragment does not keep a reference to a closed dialog.
        fragment.deviceApplyDialog = null
        // Skipped when the fragment is no longer attached.
        if (fragment.isAdded) {
            fragment.handleDeviceApply(ticketSettingBean)
        }
    }
}
