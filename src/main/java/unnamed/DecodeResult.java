/*
 * Immutable holder for the text that one successful scan produced.
 */
package unnamed;

/** The text a scanned QR code holds. */
public final class DecodeResult {
    public final String text;

    public DecodeResult(String text) {
        this.text = text;
    }
}
