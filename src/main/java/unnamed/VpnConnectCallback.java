/*
 * Tile callbacks that hand each result to QSTileService. callback branches on kind and on the
 * manager, while complete passes the VpnInfoBean to ensureVpnRunning whatever the kind.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAwaiter;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.widget.QSTileService;

/**
 * The tile's callbacks, by kind: 0 the VPN service got bound after a tap (load the nodes if
 * needed, then connect), 1 a connect finished (VpnMfaAwaiter: the tile follows its state),
 * 2 the service got bound when the tile became visible (the tile shows the VPN's state).
 */
public final class VpnConnectCallback implements com.bytedance.topgo.base.vpn.VpnCommunicate.OnConnectedCallback, VpnMfaAwaiter.Callback {
    public final QSTileService service;
    public final int kind;

    public VpnConnectCallback(QSTileService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void callback(VpnManager vpnManager) {
        // Kind 2 syncs the tile even when the manager is null. Kinds 0 and 1 fall through to the
        // same branches below.
        if (kind == 2) {
            service.syncTileWithVpn(vpnManager);
            return;
        }
        // No manager: the tile is set to state 1 and nothing is loaded or connected.
        if (vpnManager == null) {
            service.setTileState(1);
            return;
        }
        // Example: with no cached node list the tile fetches locations instead of connecting; once
        // the list is cached, connectVpn runs directly.
        if (VpnLocationCacheManager.INSTANCE.getVpnLocBeans() == null) {
            service.fetchVpnLocations();
        } else {
            service.connectVpn();
        }
    }

    @Override
    public void complete(VpnInfoBean bean) {
        service.ensureVpnRunning(bean);
    }
}
