/*
 * Carries only the refused request's id, set once at construction and read through getRequestId.
 */
package unnamed;

/** EventBus event: a VPN connect asked for by the widget (request id) was refused. */
public final class WidgetConnectRejectedEvent {
    public final String requestId;

    public WidgetConnectRejectedEvent(String requestId) {
        this.requestId = requestId;
    }

    public final String getRequestId() {
        return requestId;
    }
}
