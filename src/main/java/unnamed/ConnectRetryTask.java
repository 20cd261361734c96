/*
 * Runnable that finishes a pending Wi-Fi connection attempt on a WifiHelper. It first unregisters
 * one of the helper's receivers, then checks CoroutineRunner.isWifiConnected with the helper's
 * Wi-Fi and connectivity managers and targetName, and reports the outcome through the helper's
 * connectListener. The kind field picks the receiver: 0 uses retryReceiver and any other value
 * uses connectionReceiver. Apart from that, both branches run the same steps. Every helper field
 * is read when run executes, not at construction, so a listener set or replaced after the task is
 * built is still used.
 */
package unnamed;

import com.bytedance.topgo.utils.wifi.WifiPeapConnErr;

public final class ConnectRetryTask implements Runnable {
    /**
     * Only 0 is matched explicitly; every other value, negatives included, takes the default
     * branch in run.
     */
    public final /* synthetic */ int kind;

    public final WifiHelper owner;

    public final String targetName;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WifiHelper wifiHelper = this.owner;
                // Unregisters the receiver before the connection state is read, so it is released
                // whichever way the outcome goes.
                WifiHelper.unregisterReceiverSafely(wifiHelper.activity, wifiHelper.retryReceiver);
                boolean connected = CoroutineRunner.isWifiConnected(wifiHelper.wifiManager, wifiHelper.connectivityManager, this.targetName);
                // A connection to targetName reports onConnectSuccess, and anything else reports
                // ERR_TIMEOUT. With no connectListener set, the outcome is dropped.
                if (connected) {
                    WifiConnectionListener wifiConnectionListener = wifiHelper.connectListener;
                    if (wifiConnectionListener != null) {
                        wifiConnectionListener.onConnectSuccess();
                        return;
                    }
                    return;
                }
                WifiConnectionListener wifiConnectionListener2 = wifiHelper.connectListener;
                if (wifiConnectionListener2 != null) {
                    wifiConnectionListener2.onConnectError(WifiPeapConnErr.ERR_TIMEOUT);
                    return;
                }
                return;
            default:
                WifiHelper wifiHelper2 = this.owner;
                // Same sequence as case 0, except that connectionReceiver is released instead of
                // retryReceiver.
                WifiHelper.unregisterReceiverSafely(wifiHelper2.activity, wifiHelper2.connectionReceiver);
                boolean connected2 = CoroutineRunner.isWifiConnected(wifiHelper2.wifiManager, wifiHelper2.connectivityManager, this.targetName);
                if (connected2) {
                    WifiConnectionListener wifiConnectionListener3 = wifiHelper2.connectListener;
                    if (wifiConnectionListener3 != null) {
                        wifiConnectionListener3.onConnectSuccess();
                        return;
                    }
                    return;
                }
                WifiConnectionListener wifiConnectionListener4 = wifiHelper2.connectListener;
                if (wifiConnectionListener4 != null) {
                    wifiConnectionListener4.onConnectError(WifiPeapConnErr.ERR_TIMEOUT);
                    return;
                }
                return;
        }
    }

    /**
     * No range check is done on i; for example, kind 7 behaves exactly like kind 1.
     */
    public ConnectRetryTask(WifiHelper wifiHelper, String str, int i) {
        this.kind = i;
        this.owner = wifiHelper;
        this.targetName = str;
    }
}
