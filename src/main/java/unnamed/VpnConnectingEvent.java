/*
 * Immutable event: every field is set in the constructor and final, so a changed state needs a new
 * instance.
 */
package unnamed;

/**
 * EventBus event of the VPN state (VpnOperatorImplKt.notifyConnectVpn): connected or not, the node
 * and mode, the traffic rates and the time connected ("HH:mm:ss"). The home card shows it.
 */
public final class VpnConnectingEvent {
    public final boolean connected;
    public final String nodeName;
    public final int mode;
    public final double sendQps;
    public final double receiveQps;
    public final String connectTime;

    public VpnConnectingEvent(boolean connected, String nodeName, int mode, double sendQps, double receiveQps, String connectTime) {
        this.connected = connected;
        this.nodeName = nodeName;
        this.mode = mode;
        this.sendQps = sendQps;
        this.receiveQps = receiveQps;
        this.connectTime = connectTime;
    }

    @Override
    public String toString() {
        // Lists every field in constructor order, and a null string prints as null, e.g.
        // VpnConnectingEvent(connected=false, nodeName=null, mode=0, sendQps=0.0, receiveQps=0.0,
        // connectTime=null).
        return "VpnConnectingEvent(connected=" + connected + ", nodeName=" + nodeName + ", mode=" + mode
                + ", sendQps=" + sendQps + ", receiveQps=" + receiveQps + ", connectTime=" + connectTime + ")";
    }
}
