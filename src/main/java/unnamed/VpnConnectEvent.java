/*
 * Plain mutable holder of the node id, mode string and proto number.
 */
package unnamed;

/**
 * The connection in use, stored (as JSON) while the VPN is up so that an abnormal end of the VPN
 * process can be reported on the next start.
 */
public class VpnConnectEvent {
    public int vpnId;
    public String mode;
    public int proto;
}
