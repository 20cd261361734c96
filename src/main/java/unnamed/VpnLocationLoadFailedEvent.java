package unnamed;

/** EventBus event: loading the VPN node list failed. */
public final class VpnLocationLoadFailedEvent {
}
