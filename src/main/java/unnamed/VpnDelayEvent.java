/*
 * Mutable record of a timestamp, a delay and a separate chart delay; toString prints all three
 * fields.
 */
package unnamed;

public final class VpnDelayEvent {
    public long delay;
    public long delayInChart;
    public long timestamp;

    @Override
    public final String toString() {
        return "VpnDelayEvent(ts=" + this.timestamp + ", delay=" + this.delay + ", delayInChart=" + this.delayInChart + ")";
    }
}
