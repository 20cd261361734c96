package unnamed;

/** EventBus event: the APK download of an upgrade failed (UpgradeVersionService -> AboutActivity). */
public final class UpgradeFailedEvent {
}
