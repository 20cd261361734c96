/*
 * Turns a network snapshot into a short log line.
 */
package com.bytedance.topgo.base.vpn.ztna;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ZtnaRuntimeSyncLogFormatter {

    public static final ZtnaRuntimeSyncLogFormatter INSTANCE = new ZtnaRuntimeSyncLogFormatter();

    private ZtnaRuntimeSyncLogFormatter() {
    }

    public final String snapshotSummary(ZtnaNetworkSnapshot snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, "snapshot");
        String ssid = snapshot.getSsid();
        if (ssid == null) {
            ssid = "null";
        }
        // Logs only whether the internal IP is blank and how many DNS servers there are, not their
        // values; for example a blank IP, two servers and no SSID give "ipEmpty=true dnsCount=2
        // ssid=null".
        return ("ipEmpty=" + StringsKt.isBlank(snapshot.getInternalIp())) + " dnsCount=" + snapshot.getDnsList().size() + " ssid=" + ssid;
    }
}
