package unnamed;

/** EventBus event: download progress of an upgrade APK, in percent (UpgradeVersionService -> AboutActivity). */
public final class UploadProgressEvent {
    public int progress;
}
