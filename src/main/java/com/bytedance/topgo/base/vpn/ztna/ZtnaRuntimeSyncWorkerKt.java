/*
 * Cleans a raw DNS server list before use.
 */
package com.bytedance.topgo.base.vpn.ztna;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class ZtnaRuntimeSyncWorkerKt {
    // A hex group of 1 to 4 digits in 0xfe80..0xfebf marks an IPv6 link-local address.
    private static final boolean isIpv6LinkLocalAddress(String str) {
        String group = StringsKt.substringBefore(str, ":", str);
        int length = group.length();
        // Only 1 to 4 characters can form an IPv6 hex group, so longer text such as a full IPv4
        // address is rejected here.
        if (1 > length || length >= 5) {
            group = null;
        }
        if (group != null) {
            Integer parsed = StringsKt.toIntOrNull(group, 16);
            if (parsed != null) {
                int value = parsed;
                // 65152 and 65216 are 0xfe80 and 0xfec0, so "fe80" (65152) and "febf" match while
                // "fec0" does not.
                if (65152 <= value && value < 65216) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each pass keeps input order and duplicates; an empty input gives an empty list.
     */
    public static final List<String> normalizeDnsServers(List<String> rawDnsList) {
        Intrinsics.checkNotNullParameter(rawDnsList, "rawDnsList");
        List<String> servers = rawDnsList;
        ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(servers, 10));
        Iterator<String> it = servers.iterator();
        while (it.hasNext()) {
            // Trims first so padded entries are judged on their content and blank ones drop out in
            // the next pass.
            trimmed.add(StringsKt.trim(it.next()).toString());
        }
        ArrayList nonBlank = new ArrayList();
        for (Object server : trimmed) {
            if (!StringsKt.isBlank((String) server)) {
                nonBlank.add(server);
            }
        }
        ArrayList withoutScope = new ArrayList();
        for (Object server : nonBlank) {
            // Drops any entry with a zone index, such as "fe80::1%wlan0".
            if (!StringsKt.contains((String) server, "%", false)) {
                withoutScope.add(server);
            }
        }
        ArrayList result = new ArrayList();
        for (Object server : withoutScope) {
            // Link-local entries without a zone index, such as "fe80::1", are dropped here.
            if (!isIpv6LinkLocalAddress((String) server)) {
                result.add(server);
            }
        }
        return result;
    }
}
