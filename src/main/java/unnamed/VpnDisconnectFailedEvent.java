package unnamed;

/** EventBus event: disconnecting the VPN failed (VpnOperatorImplKt posts it, the home screen shows it). */
public final class VpnDisconnectFailedEvent {
}
