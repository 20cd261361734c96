package unnamed;

import java.util.regex.Pattern;

/**
 * Checks on address literals (no name lookups).
 */
public final class IpUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6_STD = Pattern.compile("^([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
    private static final Pattern IPV6_COMPRESSED = Pattern.compile(
            "^(([0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4}){0,5})?)::(([0-9a-fA-F]{1,4}(:[0-9a-fA-F]{1,4}){0,5})?)$");

    private IpUtils() {
    }

    public static boolean isIpv4Address(String s) {
        return s != null && IPV4.matcher(s).matches();
    }

    public static boolean isIpv6StdAddress(String s) {
        return s != null && IPV6_STD.matcher(s).matches();
    }

    public static boolean isIpv6CompressedAddress(String s) {
        return s != null && IPV6_COMPRESSED.matcher(s).matches() && s.split(":", -1).length <= 8;
    }

    /**
     * The host prefix length of a bare address literal: 32 for IPv4, 128 for IPv6; 0 for anything
     * else (a host name, or an entry that already carries a mask).
     */
    public static int getPrefixLength(String address) {
        if (address == null) {
            return 0;
        }
        String s = address.trim();
        if (isIpv4Address(s)) {
            return 32;
        }
        if (isIpv6StdAddress(s) || isIpv6CompressedAddress(s)) {
            return 128;
        }
        return 0;
    }
}
