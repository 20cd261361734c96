/*
 * Logs, then asks the Wi-Fi manager to drop the current connection and returns its answer.
 */
package unnamed

fun WifiHelper.disconnectWifi(): Boolean {
    Logger2.logInfo(TAG, "start disconnect")
    return wifiManager.disconnect()
}
