/*
 * An immutable event carrying one message id. The getter returns it unchanged, and the id may be
 * null.
 */
package unnamed;

/**
 * Posted when the server revokes an MFA push (socket action revoke_push_mfa); messageId names the push.
 */
public final class RevokePushEvent {
    private final String messageId;

    public RevokePushEvent(String messageId) {
        this.messageId = messageId;
    }

    public final String getMessageId() {
        return this.messageId;
    }
}
