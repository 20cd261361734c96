/*
 * An immutable pair of scanned text and action type, passed as it is through the bus; the getters
 * and toString only expose the two fields as they were set.
 */
package unnamed;

/**
 * EventBus event of the scanner: a scanned OTP text (data) and what to do with it (type
 * "otp_add" for one otpauth URL, "otp_migration" for a migration payload).
 */
public final class OtpEvent {
    public final String data;
    public final String type;

    public OtpEvent(String data, String type) {
        this.data = data;
        this.type = type;
    }

    public final String getData() {
        return data;
    }

    public final String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "OtpEvent(data=" + data + ", type=" + type + ")";
    }
}
