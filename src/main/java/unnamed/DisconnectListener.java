/*
 * Told whether a Wi-Fi disconnect went through or failed.
 */
package unnamed;

/**
 * Result of WifiHelper.disconnect / disconnectAndRemove.
 */
public interface DisconnectListener {
    void onDisconnected();

    void onDisconnectFailed();
}
