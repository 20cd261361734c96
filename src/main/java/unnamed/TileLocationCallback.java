/*
 * Handles the server load of VPN nodes that a tile connect starts. On success the raw list becomes
 * location beans, is stored in VpnLocationCacheManager, and only then is connectVpn called. A null
 * list or a failure sets the tile to state 1 without connecting.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.VpnLocationCacheManager;
import com.bytedance.topgo.widget.QSTileService;

import java.util.ArrayList;
import java.util.List;

/**
 * The node list the tile's connect had to load from the server: cached as the VPN locations,
 * then the tile connects. A failed load puts the tile back to off.
 */
public final class TileLocationCallback implements DataSource2 {
    public final QSTileService service;

    public TileLocationCallback(QSTileService service) {
        this.service = service;
    }

    @Override
    public final void loadSuccess(Object response) {
        // A null response and a null list are handled the same way. Any non-null response must be
        // a List, or the cast throws.
        List data = response != null ? (List) response : null;
        if (data == null) {
            service.setTileState(1);
            return;
        }
        ArrayList list = VpnLocationUtils.buildLocationList(data);
        // The list is cached before connectVpn so that the connect reads the nodes just stored.
        VpnLocationCacheManager.INSTANCE.setVpnLocBeans(list, true);
        service.connectVpn();
    }

    @Override
    public final void loadFail(Throwable error) {
        Logger2.logError("QSTileService", "failed to load vpn locations for the tile", error);
        service.setTileState(1);
    }
}
