package unnamed;

/**
 * Posted on the EventBus when a round of VPN node pings has finished.
 */
public class PingEndEvent {
}
