/*
 * Disables, through the Wi-Fi manager, the network whose id the ref holds when invoked.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DisableNetworkCall(
    private val wifiHelper: WifiHelper,
    private val networkId: Ref.IntRef,
) {
    suspend fun invoke(): Boolean {
        return wifiHelper.wifiManager.disableNetwork(networkId.element)
    }
}
