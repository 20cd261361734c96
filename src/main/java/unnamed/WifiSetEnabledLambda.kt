/*
 * Asks the Wi-Fi manager to turn Wi-Fi on and returns whether the request was accepted.
 */
package unnamed

class WifiSetEnabledLambda(
    private val wifiHelper: WifiHelper,
) {
    suspend fun invoke(): Boolean {
        return wifiHelper.wifiManager.setWifiEnabled(true)
    }
}
