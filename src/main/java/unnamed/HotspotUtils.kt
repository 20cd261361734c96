/*
 * Looks up WifiManager's declared isWifiApEnabled through reflection, makes it accessible and
 * invokes it on the system service. Any exception from the lookup, the access, the call or the
 * Boolean cast returns false.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiManager
import com.bytedance.topgo.TopGoApplication

/** Whether this device's Wi-Fi hotspot is on (WifiManager's hidden isWifiApEnabled; false when it can't be asked). */
fun isHotspotEnabled(): Boolean {
    return try {
        val wifiManager = TopGoApplication.getApplication().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val method = WifiManager::class.java.getDeclaredMethod("isWifiApEnabled")
        method.isAccessible = true
        method.invoke(wifiManager) as Boolean
    } catch (e: Exception) {
        false
    }
}
