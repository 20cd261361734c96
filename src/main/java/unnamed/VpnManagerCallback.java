package unnamed;

import com.bytedance.topgo.base.vpn.VpnManagerImpl;

/**
 * Forwards hotspot detection and results to a VpnManagerImpl; onResult casts its argument to
 * String, so any other type throws ClassCastException.
 */
public final class VpnManagerCallback implements HotspotListener, ResultCallback {
    public final VpnManagerImpl manager;

    public VpnManagerCallback(VpnManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onHotspotDetected() {
        manager.handleHotspotDetected();
    }

    @Override
    public void onResult(Object identities) {
        manager.applyServerIdentities((String) identities);
    }
}
