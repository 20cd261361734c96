/*
 * Parses each route into an inclusive [first, last] range of 32-bit addresses held in longs. It
 * then cuts every exclude out of all ranges, one exclude at a time, and turns each range that is
 * left back into aligned CIDR blocks. Non-IPv4 routes go to the front of the result unchanged, and
 * non-IPv4 excludes are ignored. Routes are not merged with each other, so overlapping routes give
 * overlapping blocks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * IPv4 route arithmetic for the VPN's route tables: routes with some addresses taken out (so the
 * VPN nodes' own addresses are not routed into the tunnel). Entries are "a.b.c.d/n"; a bare
 * address counts as /32. Entries that are not IPv4 are passed through unchanged.
 */
public final class RouteUtils {
    private RouteUtils() {
    }

    /** The routes of {@code routes} less every range of {@code excludes}, as CIDR blocks. */
    public static List<String> excludeRoutes(List<String> routes, List<String> excludes) {
        List<long[]> ranges = new ArrayList<>();
        List<String> result = new ArrayList<>();
        if (routes == null) {
            return result;
        }
        for (String route : routes) {
            long[] range = toRange(route);
            if (range == null) {
                result.add(route);
            } else {
                ranges.add(range);
            }
        }
        if (excludes != null) {
            for (String exclude : excludes) {
                long[] cut = toRange(exclude);
                if (cut == null) {
                    continue;
                }
                List<long[]> next = new ArrayList<>();
                for (long[] r : ranges) {
                    if (cut[1] < r[0] || cut[0] > r[1]) {
                        next.add(r);
                        continue;
                    }
                    if (cut[0] > r[0]) {
                        next.add(new long[]{r[0], cut[0] - 1});
                    }
                    if (cut[1] < r[1]) {
                        next.add(new long[]{cut[1] + 1, r[1]});
                    }
                }
                ranges = next;
            }
        }
        for (long[] r : ranges) {
            toCidrs(r[0], r[1], result);
        }
        return result;
    }

    /** [first, last] address of an IPv4 CIDR, or null when it is not one. */
    private static long[] toRange(String cidr) {
        if (cidr == null) {
            return null;
        }
        String s = cidr.trim();
        int prefix = 32;
        int slash = s.indexOf('/');
        try {
            if (slash >= 0) {
                prefix = Integer.parseInt(s.substring(slash + 1).trim());
                s = s.substring(0, slash);
            }
            String[] parts = s.split("\\.");
            if (parts.length != 4 || prefix < 0 || prefix > 32) {
                return null;
            }
            long ip = 0;
            for (String part : parts) {
                int b = Integer.parseInt(part);
                if (b < 0 || b > 255) {
                    return null;
                }
                ip = (ip << 8) | b;
            }
            long size = 1L << (32 - prefix);
            long first = ip & ~(size - 1) & 0xFFFFFFFFL;
            return new long[]{first, first + size - 1};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The fewest CIDR blocks covering exactly [first, last]. */
    private static void toCidrs(long first, long last, List<String> out) {
        while (first <= last) {
            int prefix = 32;
            while (prefix > 0) {
                long size = 1L << (32 - prefix + 1);
                if ((first & (size - 1)) != 0 || first + size - 1 > last) {
                    break;
                }
                prefix--;
            }
            out.add(((first >> 24) & 0xFF) + "." + ((first >> 16) & 0xFF) + "." + ((first >> 8) & 0xFF) + "." + (first & 0xFF) + "/" + prefix);
            first += 1L << (32 - prefix);
        }
    }
}
