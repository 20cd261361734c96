/*
 * Calls arrive on the main thread, one per listener per change, through the single default-network
 * callback that NetworkUtils shares.
 */
package unnamed;

/**
 * Told when the device's default network comes up (with its type) or goes away; registered with
 * NetworkUtils.registerNetworkStatusChangedNotIgnoreSameListener.
 */
public interface NetworkStatusChangedListener {
    void onConnected(NetworkUtils.NetworkType networkType);

    void onDisconnected();
}
