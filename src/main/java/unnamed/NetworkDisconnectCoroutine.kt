/*
 * Disables a saved network on the IO dispatcher, then reports the result to the listener on the
 * main dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WifiHelper.disconnectNetwork(
    ssid: String,
    networkId: Int,
    listener: DisconnectListener
) {
    val result = withContext(Dispatchers.IO) {
        disableNetworkTask(networkId)
    }

    withContext(Dispatchers.Main) {
        notifyDisconnectResult(ssid, result, listener)
    }
}
