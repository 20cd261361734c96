/*
 * Mutable event carrying one percentage, which stays 0 until the sender sets it.
 */
package unnamed;

/** EventBus event: download progress of an upgrade APK, in percent (UpgradeVersionService -> AboutActivity, UpgradeWrapperActivity). */
public final class UploadProgressEvent {
    public int progress;
}
