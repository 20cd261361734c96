/*
 * Carries one final success flag, set at construction and read through getSuccess or the field.
 */
package unnamed;

/** Sticky EventBus event: the result of a VPN node change. */
public final class VpnLocationChangedEvent {
    public final boolean success;

    public VpnLocationChangedEvent(boolean success) {
        this.success = success;
    }

    public final boolean getSuccess() {
        return success;
    }
}
