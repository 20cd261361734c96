package unnamed;

/** EventBus event: the VPN state changed outside the screen, which reads it again (HomeFragment.fixVpnStatus). */
public final class VpnStatusRefreshEvent {
}
