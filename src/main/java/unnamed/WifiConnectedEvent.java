package unnamed;

/**
 * Posted on the EventBus when the employee Wi-Fi has connected.
 */
public final class WifiConnectedEvent {
}
