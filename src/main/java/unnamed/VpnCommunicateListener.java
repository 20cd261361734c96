/*
 * A connect callback whose only work is a log line. It passes "vpn service bound: true" to
 * Logger2.logInfo when a VpnManager arrives and "false" for null, the same for every kind.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.VpnCommunicate;
import com.bytedance.topgo.base.vpn.VpnManager;

/**
 * The connect callback the application-wide VpnCommunicate is made with (kind 8, from the tile):
 * it only logs the binding; each user binds with its own callback afterwards.
 */
public final class VpnCommunicateListener implements VpnCommunicate.OnConnectedCallback {
    public final int kind;

    public VpnCommunicateListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void callback(VpnManager vpnManager) {
        Logger2.logInfo("VpnCommunicate", "vpn service bound: " + (vpnManager != null));
    }
}
