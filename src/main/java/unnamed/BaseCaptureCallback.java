/*
 * Subclasses receive the scan outcome through these two methods.
 */
package unnamed;

/** Outcome of one scan: a decoded code, or no code found. */
public abstract class BaseCaptureCallback {
    public abstract void onSuccess(DecodeResult result);

    public abstract void onFailed();
}
