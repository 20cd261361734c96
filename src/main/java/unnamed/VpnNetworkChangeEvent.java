package unnamed;

/** Sticky EventBus event: the network changed while the VPN is on, so the home screen offers a reconnect. */
public final class VpnNetworkChangeEvent {
}
