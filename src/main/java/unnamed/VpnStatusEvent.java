/*
 * Immutable record of one VPN status report: mode, node name, send and receive rates and a time
 * string, with a readable toString.
 */
package unnamed;

public final class VpnStatusEvent {
    public final double receiveQps;
    public final double sendQps;
    public final int mode;
    public final String node;
    public final String time;

    /**
     * The send rate comes before the receive rate in the arguments.
     */
    public VpnStatusEvent(int mode, String str, double sendQps, double receiveQps, String str2) {
        this.mode = mode;
        this.node = str;
        this.sendQps = sendQps;
        this.receiveQps = receiveQps;
        this.time = str2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VpnConSuccessEvent(mode=");
        sb.append(this.mode);
        sb.append(", node='");
        sb.append(this.node);
        sb.append("', sendQps=");
        sb.append(this.sendQps);
        sb.append(", receiveQps=");
        sb.append(this.receiveQps);
        sb.append(", time='");
        // Strings are wrapped in single quotes; numbers are not.
        return TextBuilders.appendTwoStrings(sb, this.time, "')");
    }
}
