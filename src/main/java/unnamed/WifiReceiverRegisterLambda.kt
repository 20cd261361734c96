/*
 * Acts on the result of turning Wi-Fi on. On success it registers the helper's state receiver for
 * Wi-Fi state changes, and on failure it reports false to the scan listener and logs the failure.
 */
package unnamed

import android.content.IntentFilter

class WifiReceiverRegisterLambda(
    private val enabled: Boolean,
    private val wifiHelper: WifiHelper,
) {
    suspend fun run() {
        if (enabled) {
            // register the stateReceiver on wifiHelper.activity
            val ctx = wifiHelper.activity
            val receiver = wifiHelper.stateReceiver
            val intentFilter = IntentFilter("android.net.wifi.WIFI_STATE_CHANGED")
            try {
                // If no receiver is set, nothing is registered.
                if (receiver != null) {
                    ctx.registerReceiver(receiver, intentFilter)
                }
            } catch (e: Exception) {
            }
        } else {
            // report that Wi-Fi could not be enabled and log
            wifiHelper.scanListener?.onResult(false)
            Logger2.v("WifiUtils", "COULDN'T ENABLE WIFI")
        }
    }
}
