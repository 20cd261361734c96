/*
 * Holds one final success flag, set at construction and read through getSuccess.
 */
package unnamed;

/** EventBus event: the result of a VPN mode change. */
public final class VpnModeChangedEvent {
    public final boolean success;

    public VpnModeChangedEvent(boolean success) {
        this.success = success;
    }

    public final boolean getSuccess() {
        return success;
    }
}
