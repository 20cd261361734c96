package com.bytedance.topgo.base.vpn.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.EmptyList;

import unnamed.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import kotlin.text.StringsKt;

public final class LocalDnsSelector {

    private static final String TAG = "LocalDnsSelector";

    public static final  LocalDnsSelector INSTANCE = new LocalDnsSelector();

    private LocalDnsSelector() {
        super();
    }

    public static final List<String> selectDnsList(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Without a ConnectivityManager an empty list is returned instead of throwing.
        final Object systemService = context.getSystemService("connectivity");
        final ConnectivityManager connectivityManager =
                (systemService instanceof ConnectivityManager) ? (ConnectivityManager) systemService
                                                              : null;
        if (connectivityManager == null) {
            return EmptyList.INSTANCE;
        }

        List<String> list;

        try {
            final List<LocalDnsNetworkCandidate> candidates = INSTANCE.buildCandidates(connectivityManager);
            final LocalDnsSelectionResult selectionResult = INSTANCE.selectDnsFromCandidates$app_sealsuiteRelease(candidates);
            INSTANCE.logResult(selectionResult);
            list = selectionResult.getDnsList();
        }
        catch (Exception e) {
            Logger2.logError(TAG, "select local dns failed", e);
            list = EmptyList.INSTANCE;
        }

        return list;
    }

    public static final String selectPrimaryDns(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns null when no DNS server was selected.
        return (String) CollectionUtils.firstOrNull(selectDnsList(context));
    }

    /**
     * Three passes in fixed priority: the active network, then a validated one, then any usable
     * one. Each pass takes the first candidate in list order that has at least one DNS entry left
     * after cleaning; if none qualifies the source is "none".
     */
    public final LocalDnsSelectionResult selectDnsFromCandidates$app_sealsuiteRelease(List<LocalDnsNetworkCandidate> candidates) {
        Intrinsics.checkNotNullParameter(candidates, "candidates");
        final Iterator iterator = candidates.iterator();
        LocalDnsNetworkCandidate candidate = null;
        List<String> dnsList;

        boolean hasNonEmpty;
        while (true) {
            if (iterator.hasNext()) {
                candidate = (LocalDnsNetworkCandidate) iterator.next();
                if (((LocalDnsNetworkCandidate) candidate).getActive() && INSTANCE.isUsablePhysicalNetwork(
                        (LocalDnsNetworkCandidate) candidate)) {
                    dnsList = INSTANCE.cleanDnsList(((LocalDnsNetworkCandidate) candidate).getDnsServers());
                    // An active network whose DNS list is empty after cleaning is skipped, letting
                    // the fallbacks run.
                    if (!dnsList.isEmpty()) {
                        hasNonEmpty = true;

                        break;
                    }

                    continue;
                }
                continue;
            }
            hasNonEmpty = false;
            break;
        }

        final LocalDnsNetworkCandidate active = hasNonEmpty ? (LocalDnsNetworkCandidate) candidate : null;

        if (active != null) {
            return new LocalDnsSelectionResult(
                    active, orderDns(cleanDnsList(active.getDnsServers())), "active"
            );
        }
        final Iterator iterator2 = candidates.iterator();
        boolean found;

        while (true) {
            if (iterator2.hasNext()) {
                candidate = (LocalDnsNetworkCandidate) iterator2.next();
                if (((LocalDnsNetworkCandidate) candidate).getValidated() &&
                    INSTANCE.isUsablePhysicalNetwork((LocalDnsNetworkCandidate) candidate)) {
                    dnsList = INSTANCE.cleanDnsList(((LocalDnsNetworkCandidate) candidate).getDnsServers());
                    if (!dnsList.isEmpty()) {
                        found = true;

                        break;
                    }

                    continue;
                }

                continue;
            }

            found = false;
            break;
        }

        final LocalDnsNetworkCandidate validated = found ? (LocalDnsNetworkCandidate) candidate : null;

        if (validated != null) {
            return new LocalDnsSelectionResult(
                    validated, orderDns(cleanDnsList(validated.getDnsServers())), "fallback_validated"
            );
        }

        final Iterator iterator3 = candidates.iterator();
        boolean anyMatch;

        while (true) {
            if (iterator3.hasNext()) {
                candidate = (LocalDnsNetworkCandidate) iterator3.next();
                // This last pass ignores the validated and active flags entirely.
                if (INSTANCE.isUsablePhysicalNetwork((LocalDnsNetworkCandidate) candidate)) {
                    List<String> unvalidated_list =
                            INSTANCE.cleanDnsList(((LocalDnsNetworkCandidate) candidate).getDnsServers());
                    if (!unvalidated_list.isEmpty()) {
                        anyMatch = true;
                        break;
                    }

                    continue;
                }

                continue;
            }

            anyMatch = false;
            break;
        }

        final LocalDnsNetworkCandidate unvalidated = anyMatch ? (LocalDnsNetworkCandidate) candidate : null;

        if (unvalidated != null) {
            return new LocalDnsSelectionResult(
                    unvalidated, orderDns(cleanDnsList(unvalidated.getDnsServers())), "fallback_unvalidated"
            );
        }

        return new LocalDnsSelectionResult(null, EmptyList.INSTANCE, "none");
    }

    private final List<LocalDnsNetworkCandidate> buildCandidates(ConnectivityManager connectivityManager) {
        final Network activeNetwork = connectivityManager.getActiveNetwork();
        final Network[] allNetworks = connectivityManager.getAllNetworks();
        Intrinsics.checkNotNullExpressionValue(allNetworks, "getAllNetworks(...)");
        final ArrayList arrayList = new ArrayList();
        for (final Network network : allNetworks) {
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            LocalDnsNetworkCandidate LocalDnsNetworkCandidate;

            // Networks without capabilities are left out of the candidates.
            if (networkCapabilities == null) {
                LocalDnsNetworkCandidate = null;
            } else {
                final LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                final String id = network.toString();
                Intrinsics.checkNotNullExpressionValue(id, "toString(...)");
                final String interfaceName = linkProperties == null ? null : linkProperties.getInterfaceName();
                final Set<LocalDnsTransport> transports = INSTANCE.toLocalDnsTransports(networkCapabilities);
                // Capability constants: 12 internet, 15 not-VPN, 16 validated.
                final boolean hasInternet = networkCapabilities.hasCapability(12);
                final boolean notVpn = networkCapabilities.hasCapability(15);
                final boolean validated = networkCapabilities.hasCapability(16);
                final boolean active = network.equals(activeNetwork);
                Object dnsServers;

                dnsServers = (linkProperties == null) ? null : linkProperties.getDnsServers();
                if (dnsServers == null) {
                    dnsServers = EmptyList.INSTANCE;
                }

                final List list = (List) dnsServers;
                dnsServers = new ArrayList();
                final Iterator iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    // Addresses without a host address string are dropped.
                    final String hostAddress = ((InetAddress) iterator2.next()).getHostAddress();
                    if (hostAddress != null) {
                        ((ArrayList) dnsServers).add(hostAddress);
                    }
                }

                LocalDnsNetworkCandidate = new LocalDnsNetworkCandidate(
                        id, interfaceName, transports, hasInternet, notVpn, validated, active, (List) dnsServers
                );
            }
            if (LocalDnsNetworkCandidate != null) {
                arrayList.add(LocalDnsNetworkCandidate);
            }
        }
    return arrayList;
    }

    private final Set<LocalDnsTransport> toLocalDnsTransports(NetworkCapabilities networkCapabilities) {
        final LinkedHashSet linkedHashSet = new LinkedHashSet();
        // Transport constants: 1 Wi-Fi, 0 cellular, 3 Ethernet, 4 VPN. Insertion order keeps the
        // logged set stable.
        if (networkCapabilities.hasTransport(1)) {
            linkedHashSet.add(LocalDnsTransport.WIFI);
        }
        if (networkCapabilities.hasTransport(0)) {
            linkedHashSet.add(LocalDnsTransport.CELLULAR);
        }
        if (networkCapabilities.hasTransport(3)) {
            linkedHashSet.add(LocalDnsTransport.ETHERNET);
        }
        if (networkCapabilities.hasTransport(4)) {
            linkedHashSet.add(LocalDnsTransport.VPN);
        }
        return (Set)linkedHashSet;
    }

    private final List<String> orderDns(List<String> dnsList) {
        // IPv4 addresses come before all others; the sort is stable otherwise
        return CollectionUtils.sortedWith(dnsList,
            new Comparator<String>() {
                @Override
                public final int compare(String first, String second) {
                    Integer firstRank =  LocalDnsSelector.INSTANCE.isIpv4Address(first) ? 0 : 1;
                    Integer secondRank = LocalDnsSelector.INSTANCE.isIpv4Address(second) ? 0 : 1;


                    // Equal ranks return 0, so the order produced by cleaning is preserved within
                    // IPv4 and within non-IPv4.
                    return (firstRank.equals(secondRank)) ? 0: firstRank.compareTo(secondRank);
                }
            });
    }

    /**
     * Trims entries, drops empty ones, scoped addresses containing "%" and IPv6 link-local ones,
     * and removes duplicates keeping first-seen order.
     */
    private final List<String> cleanDnsList(List<String> dnsList) {
        final LinkedHashSet linkedHashSet = new LinkedHashSet();
        final Iterator<String> iterator = dnsList.iterator();
        while (iterator.hasNext()) {
            final String trim = StringsKt.trim(iterator.next()).toString();
            if (trim.length() == 0) {
                continue;
            }

            if (StringsKt.contains(trim, "%", false))
                continue;
            if (INSTANCE.isIpv6LinkLocal(trim))
                continue;
            linkedHashSet.add(trim);
        }
        return CollectionUtils.toList(linkedHashSet);
    }

    /**
     * Requires internet and not-VPN, plus at least one Wi-Fi, cellular or Ethernet transport; a
     * network also marked VPN still passes if not-VPN is set.
     */
    private final boolean isUsablePhysicalNetwork(LocalDnsNetworkCandidate candidate) {
        if (candidate.getHasInternet() && candidate.getNotVpn()) {
            final Set<LocalDnsTransport> transports = candidate.getTransports();
            if (!transports.isEmpty()) {
                for (final LocalDnsTransport transport : transports) {
                    if (transport == LocalDnsTransport.WIFI ||
                        transport == LocalDnsTransport.CELLULAR ||
                        transport == LocalDnsTransport.ETHERNET)
                        return true;
                }
            }
        }
        return false;
    }

    final boolean isIpv4Address(String s) {
        final List parts = StringsKt.split(s, new String[]{ "." }, false, 0);
        if ((parts.size() == 4)) {
            if (!((parts.isEmpty()) ? false : true))
                return true;

            Iterator it = parts.iterator();
            while (it.hasNext()) {
                final String part = (String) it.next();
                if (part.length() > 0 && (part.length() <= 3)) {
                    for (int i = 0; i < part.length(); i++) {
                        if (!Character.isDigit(part.charAt(i))) {
                            return false;
                        }

                    }

                    Number ip_number = StringsKt.toIntOrNull(part, 10);
                    int ip_number_int;
                    if (ip_number != null)
                      ip_number_int = ip_number.intValue();
                    else
                      return false;

                    final boolean valid = ip_number_int >= 0 && ip_number_int < 256;
                    if (valid) {
                        continue;
                    }
                }

                return false;
            }

            return true;
        }

        return false;
    }

    private final boolean isIpv6LinkLocal(String s) {
        final String lower = s.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        // Prefixes fe8 through feb cover fe80::/10; the check is textual, so any string starting
        // this way is treated as link-local.
        return StringsKt.startsWith(lower, "fe8", false) || StringsKt.startsWith(lower, "fe9", false) ||
            StringsKt.startsWith(lower, "fea", false) || StringsKt.startsWith(lower, "feb", false);
    }

    private final void logResult(LocalDnsSelectionResult localDnsSelectionResult) {
        final LocalDnsNetworkCandidate localDnsNetworkCandidate = localDnsSelectionResult.getNetwork();
        final StringBuilder sb = new StringBuilder();
        sb.append("selected local dns source=").append(localDnsSelectionResult.getSource());
        sb.append(" primaryDns=").append(CollectionUtils.firstOrNull(localDnsSelectionResult.getDnsList()));
        sb.append(" dnsList=").append(localDnsSelectionResult.getDnsList());
        sb.append(" network=").append((localDnsNetworkCandidate == null) ? null : localDnsNetworkCandidate.getId());
        sb.append(" interface=").append((localDnsNetworkCandidate == null) ? null : localDnsNetworkCandidate.getInterfaceName());
        sb.append(" transports=").append((localDnsNetworkCandidate == null) ? null : localDnsNetworkCandidate.getTransports());
        sb.append(" validated=").append((localDnsNetworkCandidate == null) ? null : localDnsNetworkCandidate.getValidated());
        sb.append(" active=").append((localDnsNetworkCandidate == null) ? null : localDnsNetworkCandidate.getActive());
        Logger2.log(TAG, sb.toString());
    }
}
