/*
 * Immutable value holding UDP and TCP failure and success counts, with equality, hashing and text
 * built from all four.
 */
package unnamed;

public final class VpnDetectMetricEvent
{
    public final int tcpFailedCount;
    public final int tcpSuccessCount;
    public final int udpFailedCount;
    public final int udpSuccessCount;

    /**
     * Parameters come in UDP-failed, UDP-success, TCP-failed, TCP-success order, unlike the field
     * declaration order, so callers must pass them positionally in this order.
     */
    public VpnDetectMetricEvent(int udpFailedCount, int udpSuccessCount, int tcpFailedCount, int tcpSuccessCount)
    {
        this.udpFailedCount = udpFailedCount;
        this.udpSuccessCount = udpSuccessCount;
        this.tcpFailedCount = tcpFailedCount;
        this.tcpSuccessCount = tcpSuccessCount;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        } else if (!(other instanceof VpnDetectMetricEvent))
        {
            return false;
        } else
        {
            VpnDetectMetricEvent vpnDetectMetricEvent = (VpnDetectMetricEvent) other;

            // Compares fields in constructor order and stops at the first mismatch.
            if (udpFailedCount != vpnDetectMetricEvent.udpFailedCount)
            {
                return false;
            } else if (udpSuccessCount != vpnDetectMetricEvent.udpSuccessCount)
            {
                return false;
            } else if (tcpFailedCount != vpnDetectMetricEvent.tcpFailedCount)
            {
                return false;
            } else {
                return tcpSuccessCount == vpnDetectMetricEvent.tcpSuccessCount;
            }
        }
    }

    @Override
    public final int hashCode()
    {
        // Folds the counts in constructor order with multiplier 31; counts 1, 2, 3 and 4 give
        // ((1*31+2)*31+3)*31+4 = 31810, and large values wrap in int arithmetic.
        int hash = udpFailedCount;
        hash = hash * 31 + udpSuccessCount;
        hash = hash * 31 + tcpFailedCount;
        hash = hash * 31 + tcpSuccessCount;

        return hash;
    }

    @Override
    public final String toString()
    {
        StringBuilder log = new StringBuilder("VpnDetectMetricEvent(udpFailedCount=");
        log.append(udpFailedCount);
        log.append(", udpSuccessCount=");
        log.append(udpSuccessCount);
        log.append(", tcpFailedCount=");
        log.append(tcpFailedCount);
        log.append(", tcpSuccessCount=");

        // The last count and ')' are passed to LogUtils.appendIntAndChar, whose result is
        // returned.
        return LogUtils.appendIntAndChar(log, tcpSuccessCount, ')');
    }
}
