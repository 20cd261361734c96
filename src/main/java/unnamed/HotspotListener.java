package unnamed;

/**
 * Single-method callback interface; implementers receive onHotspotDetected with no arguments.
 */
public interface HotspotListener {

    void onHotspotDetected();
}
