package unnamed;

import com.bytedance.topgo.base.vpn.VpnManagerImpl;

/**
 * One Runnable for several manager jobs: 0 idle check, 1 reconnect, 2 overtime check, any other
 * value intranet detection.
 */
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
                VpnManagerImpl.runIdleCheck(this.manager);
                return;
            case 1:
                VpnManagerImpl.runReconnectVpn(this.manager);
                return;
            case 2:
                VpnManagerImpl.runOvertimeCheck(this.manager);
                return;
            default:
                VpnManagerImpl.invokeIntranetDetect(this.manager);
                return;
        }
    }
}
