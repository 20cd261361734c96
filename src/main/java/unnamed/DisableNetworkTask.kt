/*
 * Asks the Wi-Fi manager to disable a saved network and returns whether it accepted.
 */
package unnamed

fun WifiHelper.disableNetworkTask(networkId: Int): Boolean {
    return wifiManager.disableNetwork(networkId)
}
