/*
 * Handles the apply button: the dialog always closes, then the ticket setting's link is routed
 * with its title when there is one.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.bean.DeviceTicketSettingBean
import com.bytedance.topgo.fragment.HomeFragment

/** "Apply" of the device application dialog: opens the application page the ticket setting links to. */
class DeviceApplyAction(
    private val kind: Int,
    private val ticketSettingBean: DeviceTicketSettingBean,
    private val fragment: HomeFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Without a link, the click only closes the dialog.
        val link = ticketSettingBean.h5Link ?: return
        // A detached fragment has no activity, so nothing opens.
        val activity = fragment.activity ?: return
        DeepLinkRouter.handleLink(activity, link, ticketSettingBean.title)
    }
}
