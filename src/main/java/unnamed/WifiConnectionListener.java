/*
 * Implementers hear of success through onConnectSuccess and of a failure through onConnectError,
 * which carries its WifiPeapConnErr.
 */
package unnamed;

import com.bytedance.topgo.utils.wifi.WifiPeapConnErr;

/**
 * Result of one Wi-Fi connect attempt started by WifiHelper.connect.
 */
public interface WifiConnectionListener {
    void onConnectSuccess();

    void onConnectError(WifiPeapConnErr connectionError);
}
