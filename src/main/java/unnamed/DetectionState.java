/*
 * Three states of the hotspot check, compared between runs to spot a change.
 */
package unnamed;

/**
 * What HotspotDetectionScheduler last found about the network; UNKNOWN until a check has run.
 */
public enum DetectionState {
    UNKNOWN,
    /** The device shares its connection (a hotspot interface is up). */
    HOTSPOT_ON,
    HOTSPOT_OFF
}
