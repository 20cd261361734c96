/*
 * When the dialog it is attached to is dismissed, in any way, it passes the stored ticket setting
 * to the fragment's handleDeviceApply. The fragment therefore acts on that setting each time the
 * dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.bytedance.topgo.bean.DeviceTicketSettingBean;
import com.bytedance.topgo.fragment.HomeFragment;

public final class TicketDismissListener implements DialogInterface.OnDismissListener {
    public final HomeFragment fragment;
    public final DeviceTicketSettingBean ticketSetting;

    public TicketDismissListener(HomeFragment fragment, DeviceTicketSettingBean ticketSetting) {
        this.fragment = fragment;
        this.ticketSetting = ticketSetting;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.fragment.handleDeviceApply(this.ticketSetting);
    }
}
