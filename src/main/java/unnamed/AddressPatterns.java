/*
 * Validates IP literals with anchored regular expressions. The IPv6 check accepts either the full
 * eight-group form or the compressed form, and a null input counts as no address.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * Regular expressions for IP address literals: IPv4 dotted quad, full IPv6 (eight groups) and
 * IPv6 with "::" compression.
 */
public final class AddressPatterns {
    public static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    public static final Pattern IPV6_PATTERN = Pattern.compile(
            "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
    /**
     * The groups on either side of :: are optional, so ::1, fe80::1 and a bare :: all match.
     */
    public static final Pattern IPV6_COMPRESSED_PATTERN = Pattern.compile(
            "^((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)::((?:[0-9A-Fa-f]{1,4}(?::[0-9A-Fa-f]{1,4})*)?)$");

    private AddressPatterns() {
    }

    public static boolean isIpv6Address(String input) {
        return input != null && (IPV6_PATTERN.matcher(input).matches() || IPV6_COMPRESSED_PATTERN.matcher(input).matches());
    }

    public static boolean isIpv6(String input) {
        return isIpv6Address(input);
    }
}
