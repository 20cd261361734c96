package unnamed;

/** EventBus event: the vibrate setting was switched (settings page). */
public final class VibrateChangedEvent {
}
