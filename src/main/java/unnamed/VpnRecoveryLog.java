/*
 * Mutable record whose four fields are set directly, with no checks.
 */
package unnamed;

/**
 * One VPN recovery (a node or protocol switch that fixed the connection, or a kick-out), kept as
 * JSON in the tip and chart stores and listed by VpnRecoveryLogActivity.
 */
public class VpnRecoveryLog {
    /** fixing, fixedByChangeTunnel, fixedByChangeProtocol, or a kick-out action. */
    public String action;
    public long timestamp;
    /** Node or protocol before the switch. */
    public String from;
    /** Node or protocol after the switch. */
    public String to;

    @Override
    public String toString() {
        // String fields print in single quotes and a null prints as 'null', e.g. action='null', so
        // an empty string and a null field read differently.
        return "VpnRecoveryLog{action='" + action + "', timestamp=" + timestamp + ", from='" + from + "', to='" + to + "'}";
    }
}
