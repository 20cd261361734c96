package com.bytedance.topgo.base.vpn.ztna;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.di0;
import unnamed.hj1;
import unnamed.rl;

public final class ZtnaRuntimeSyncWorkerKt {
    // A hex group of 1 to 4 digits in 0xfe80..0xfebf marks an IPv6 link-local address.
    private static final boolean isIpv6LinkLocalAddress(String str) {
        // Takes the part before the first colon, or the whole string when there is none.
        String group = hj1.l0(str, ":", str);
        int length = group.length();
        // Only 1 to 4 characters can be one hex group; other lengths are not treated as
        // link-local.
        if (1 > length || length >= 5) {
            group = null;
        }
        if (group != null) {
            Integer parsed = hj1.m0(16, group);
            if (parsed != null) {
                int value = parsed;
                // 65152 to 65215 is 0xfe80 to 0xfebf.
                if (65152 <= value && value < 65216) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Trims entries, then drops blank ones, ones with a zone index (%), and IPv6 link-local ones;
     * order is kept and duplicates are not removed.
     */
    public static final List<String> normalizeDnsServers(List<String> rawDnsList) {
        di0.g(rawDnsList, "rawDnsList");
        List<String> servers = rawDnsList;
        ArrayList trimmed = new ArrayList(rl.S(servers));
        Iterator<String> it = servers.iterator();
        while (it.hasNext()) {
            trimmed.add(hj1.o0(it.next()).toString());
        }
        ArrayList nonBlank = new ArrayList();
        for (Object server : trimmed) {
            if (!hj1.X((String) server)) {
                nonBlank.add(server);
            }
        }
        ArrayList withoutScope = new ArrayList();
        for (Object server : nonBlank) {
            if (!hj1.P((String) server, "%", false)) {
                withoutScope.add(server);
            }
        }
        ArrayList result = new ArrayList();
        for (Object server : withoutScope) {
            if (!isIpv6LinkLocalAddress((String) server)) {
                result.add(server);
            }
        }
        return result;
    }
}
