/*
 * Logs a disconnect outcome and calls the listener's success or failure callback to match it.
 */
package unnamed

fun WifiHelper.notifyDisconnectResult(
    ssid: String, result: Boolean, listener: DisconnectListener
) {
    Logger2.logInfo(TAG, "doDisconnect ssid = $ssid result = $result")
    if (result) {
        listener.onDisconnected()
    } else {
        listener.onDisconnectFailed()
    }
}
