/*
 * Recognises address literals with anchored regexes and compares them bit by bit. A string reaches
 * InetAddress.getByName only after it has matched a literal pattern, so that call never does a
 * name lookup. Both getPrefixLength and isIpInCidr build on the three family checks.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * Checks on address literals (no name lookups).
 */
public final class IpUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6_STD = Pattern.compile("^([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$");
    /**
     * Allows up to six groups on each side of "::"; isIpv6CompressedAddress caps the total group
     * count.
     */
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
        // A limit of -1 keeps empty pieces. "1:2:3:4:5:6::7" gives 8 pieces and passes,
        // "1:2:3:4:5:6::7:8" gives 9 and fails, and "::" gives 3.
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

    /**
     * Whether the address literal ip lies in the route cidr ("a.b.c.d/n" or "v6/n"); false for
     * anything that is not a literal of the same family.
     */
    public static boolean isIpInCidr(String ip, String cidr) {
        if (ip == null || cidr == null) {
            return false;
        }
        String[] parts = cidr.trim().split("/");
        String host = ip.trim();
        String net = parts[0];
        boolean v4 = isIpv4Address(host) && isIpv4Address(net);
        boolean v6 = (isIpv6StdAddress(host) || isIpv6CompressedAddress(host))
                && (isIpv6StdAddress(net) || isIpv6CompressedAddress(net));
        if (!v4 && !v6) {
            return false;
        }
        try {
            byte[] a = java.net.InetAddress.getByName(host).getAddress();
            byte[] b = java.net.InetAddress.getByName(net).getAddress();
            // Without "/n" the prefix is the full length, which means exact equality; a
            // non-numeric prefix throws and ends in false.
            int prefix = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : a.length * 8;
            if (a.length != b.length || prefix < 0 || prefix > a.length * 8) {
                return false;
            }
            for (int bit = 0; bit < prefix; bit++) {
                int mask = 0x80 >> (bit % 8);
                if ((a[bit / 8] & mask) != (b[bit / 8] & mask)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
