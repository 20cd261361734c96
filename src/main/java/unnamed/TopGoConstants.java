/*
 * Holds one shared constant and cannot be instantiated. 7L makes the whole product long: 7 × 24 ×
 * 60 × 60 × 1000 = 604,800,000 ms.
 */
package unnamed;

/**
 * App-wide constants.
 */
public final class TopGoConstants {
    /** A Wi-Fi certificate with less than this left before notAfter counts as expiring soon (7 days). */
    public static final long CERT_EXPIRE_SOON_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private TopGoConstants() {
    }
}
