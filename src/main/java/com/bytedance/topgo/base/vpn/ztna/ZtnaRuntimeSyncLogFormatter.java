package com.bytedance.topgo.base.vpn.ztna;

import unnamed.di0;
import unnamed.hj1;

public final class ZtnaRuntimeSyncLogFormatter {

    public static final ZtnaRuntimeSyncLogFormatter INSTANCE = new ZtnaRuntimeSyncLogFormatter();

    private ZtnaRuntimeSyncLogFormatter() {
    }

    public final String snapshotSummary(ZtnaNetworkSnapshot snapshot) {
        di0.g(snapshot, "snapshot");
        String ssid = snapshot.getSsid();
        if (ssid == null) {
            ssid = "null";
        }
        // ipEmpty is true for an empty or blank internal IP; a null SSID is printed as "null".
        return ("ipEmpty=" + hj1.X(snapshot.getInternalIp())) + " dnsCount=" + snapshot.getDnsList().size() + " ssid=" + ssid;
    }
}
