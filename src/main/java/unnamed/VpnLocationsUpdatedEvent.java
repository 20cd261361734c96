package unnamed;

/** Sticky EventBus event: the VPN node list was (re)loaded. */
public final class VpnLocationsUpdatedEvent {
}
