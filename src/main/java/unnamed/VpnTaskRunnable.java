/*
 * Runs one of two deferred tasks and picks the cast of the stored callbacks by type. Type 0 treats
 * them as ZtnaVpnService and runs its exit watchdog. Any other type treats them as
 * VpnSettingFragment and refreshes its UI.
 */
package unnamed;

import android.content.ComponentCallbacks;

import com.bytedance.topgo.base.vpn.ztna.ZtnaVpnService;
import com.bytedance.topgo.fragment.VpnSettingFragment;

public final class VpnTaskRunnable implements Runnable {
    public final int type;
    public final ComponentCallbacks callbacks;

    public VpnTaskRunnable(ComponentCallbacks obj, int i) {
        this.type = i;
        this.callbacks = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ZtnaVpnService.runExitWatchdog((ZtnaVpnService) this.callbacks);
                return;
            default:
                VpnSettingFragment vpnSettingFragment = (VpnSettingFragment) this.callbacks;
                try {
                    // The refresh is skipped when the fragment is not added. Any exception from
                    // hiding the dialog or updating the mode view is logged under the fragment's
                    // tag instead of being thrown.
                    if (vpnSettingFragment.isAdded()) {
                        vpnSettingFragment.hideProgressDialog();
                        vpnSettingFragment.updateModeView(vpnSettingFragment.getCurrentProtocol());
                    }
                } catch (Exception e) {
                    Logger2.logError(vpnSettingFragment.tag, "updateui error", e);
                }
                return;
        }
    }
}
