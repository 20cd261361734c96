/*
 * Holds static helpers only; the private constructor blocks instances.
 */
package unnamed;

/**
 * Device identity sent to the company server in the device_id / device_name cookies.
 */
public final class PhoneInfoUtil {
    /** Device name, looked up once and kept here. */
    public static String deviceName;

    private PhoneInfoUtil() {
    }

    /** The device id as a cookie value: characters a cookie value cannot hold are dropped. */
    public static String formatDeviceId(String deviceId) {
        // Only ASCII letters, digits, dot, underscore and hyphen survive: for example, ab:12 34
        // becomes ab1234, and null becomes an empty string.
        return deviceId == null ? "" : deviceId.replaceAll("[^A-Za-z0-9._-]", "");
    }
}
