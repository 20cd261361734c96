/*
 * Handles the Boolean outcome of a VPN connect attempt on a HomeFragment. It ends the progress UI,
 * picks the location to show and binds it to the node card with the stored callback.
 */
package unnamed;

import com.bytedance.topgo.base.vpn.VpnUtils;
import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.fragment.HomeFragment;

public final class VpnConnectCallback2 implements ResultCallback {
    public final HomeFragment fragment;
    public final FinalVpnProtocol protocol;
    public final String locationName;
    public final FinalVpnProtocol fallbackProtocol;
    public final VpnLocationBean fallbackLocation;
    public final VpnSettingBinding callback;

    public VpnConnectCallback2(HomeFragment fragment, FinalVpnProtocol protocol, String locationName,
                               FinalVpnProtocol fallbackProtocol, VpnLocationBean fallbackLocation,
                               VpnSettingBinding callback) {
        this.fragment = fragment;
        this.protocol = protocol;
        this.locationName = locationName;
        this.fallbackProtocol = fallbackProtocol;
        this.fallbackLocation = fallbackLocation;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object object) {
        // A null result would throw NullPointerException on unboxing.
        boolean connected = ((Boolean) object).booleanValue();
        HomeFragment fragment = this.fragment;
        // The dialog and the in-progress flag are cleared before any branch, so both outcomes end
        // the progress UI.
        fragment.hideProgressDialog();
        fragment.setVpnActionInProgress(false);

        VpnLocationBean resolvedLocation;
        if (connected) {
            // On success a proxy connection shows a location built from locationName; other
            // protocols show VpnUtils' fit location for the protocol's VPN mode.
            if (protocol == FinalVpnProtocol.PROXY) {
                String locationName = this.locationName;
                resolvedLocation = DomainHelper.createLocationBean(locationName);
            } else {
                VpnLocationBean fitVpnLocation =
                    VpnUtils.getFitVpnLocation(fragment.getActivity(), protocol.getVpnMode());
                resolvedLocation = protocol == FinalVpnProtocol.PROXY
                    ? DomainHelper.createLocationBean("Auto")
                    : fitVpnLocation;
            }
        } else {
            // On failure a proxy fallback shows an "Auto" location, a WireGuard fallback shows
            // fallbackLocation, and any other fallback passes null to the card.
            VpnLocationBean wireGuardLocation = fallbackProtocol.isWireGuard() ? fallbackLocation : null;
            resolvedLocation = fallbackProtocol == FinalVpnProtocol.PROXY
                ? DomainHelper.createLocationBean("Auto")
                : wireGuardLocation;
        }

        fragment.bindVpnNodeCard(resolvedLocation, this.callback);
    }
}
