// Stands in for the cast SDK's network monitor (com.zaltatro.cast.common.NetworkMonitor): remembers the address of the receiver being mirrored to.
package com.zaltatro.cast.common;

public final class NetworkMonitor {
    private static volatile String connectionIp;

    private NetworkMonitor() {
    }

    public static void setConnectionIpAdd(String ip) {
        connectionIp = ip;
    }

    public static String getConnectionIpAdd() {
        return connectionIp;
    }
}
