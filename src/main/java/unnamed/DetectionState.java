package unnamed;

/**
 * What HotspotDetectionScheduler last found about the network; UNKNOWN until a check has run.
 */
public enum DetectionState {
    UNKNOWN
}
