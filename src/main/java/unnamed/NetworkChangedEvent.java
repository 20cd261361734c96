package unnamed;

/**
 * Posted on the EventBus when, after a network change, another VPN node now answers faster than
 * the one in use by more than the notify threshold (VpnLocationViewModel.performPingResult).
 */
public class NetworkChangedEvent {
}
