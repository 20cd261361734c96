/*
 * A device with no interface named wlan0 gets "" without logging. Any exception from the lookup or
 * the formatting is logged and also gives "".
 */
package unnamed

import java.net.NetworkInterface

/** The MAC address of this device's Wi-Fi interface (wlan0), "" when it cannot be read. */
object WifiInfoUtil {
    @JvmStatic
    fun getMacAddress(): String {
        return try {
            val nif = NetworkInterface.getByName("wlan0") ?: return ""
            NetCardUtil.formatMac(nif.hardwareAddress)
        } catch (e: Exception) {
            Logger2.logError("WifiInfoUtil", "failed to getMacAddress", e)
            ""
        }
    }
}
