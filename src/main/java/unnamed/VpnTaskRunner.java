/*
 * Runnable that calls one VPN manager action chosen by mode: 0 runs tryPerformIdleTime, 1 runs
 * reConnectWithCurrentStatus, 2 runs tryPerformOvertime, and any other value runs
 * tryIntranetDetect.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.VpnManagerImpl;

public final class VpnTaskRunner implements Runnable {
    public final int mode;
    public final VpnManagerImpl manager;

    public VpnTaskRunner(VpnManagerImpl manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.manager.tryPerformIdleTime();
                return;
            case 1:
                this.manager.reConnectWithCurrentStatus();
                return;
            case 2:
                this.manager.tryPerformOvertime();
                return;
            default:
                this.manager.tryIntranetDetect();
                return;
        }
    }
}
