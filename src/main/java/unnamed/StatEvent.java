/*
 * Plain holder of eight public int counters, one per latency bucket for each of UDP and TCP. All
 * of them start at zero and are read and reset by their users.
 */
package unnamed;

/**
 * Counts of the VPN's UDP/TCP latency samples since the last "vpn_detect_stat" report, by bucket:
 * failed (N), high, medium and low.
 */
public class StatEvent {
    public int udpNCount;
    public int tcpNCount;
    public int udpDetectHigh;
    public int tcpDetectHigh;
    public int udpDetectMedium;
    public int tcpDetectMedium;
    public int udpDetectLow;
    public int tcpDetectLow;
}
