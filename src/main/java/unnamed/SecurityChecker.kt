/*
 * check rebuilds everything from the config list on each call. Each enabled config with a known
 * key opens a row for its group, and the key's probe decides whether it adds an alarm and raises
 * that row. score and summary are worked out from the alarms at the end. The probes read system
 * state directly, and an exception in any probe counts as no risk.
 */
package unnamed

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import com.bytedance.topgo.bean.SecurityCheckItemBean
import com.bytedance.topgo.bean.SecurityConfig
import com.byteplus.sealsuite.R
import java.io.File
import java.security.KeyStore

/**
 * Runs the device security checks the server config enables (key, level, enable):
 * root, certificate (user-installed CAs), wifi (open Wi-Fi), wifi_wep, network / wifi_proxy (an
 * HTTP proxy or a proxy tool installed), password (no screen lock), lock_image (pattern lock),
 * debug_on / debug_off (USB debugging on, with / without a USB connection).
 * A triggered check counts at its config level (1 low .. 3 high).
 * riskItems: one row per group the security-check screen shows (device, password, network,
 * certificate, debug), result = the highest level hit in it; alarmItems: one item per triggered
 * config key (reported to the server); score = the highest level; summary = the number of
 * triggered keys.
 */
class SecurityChecker(private val context: Application, private val configs: List<SecurityConfig>) {
    val riskItems: MutableList<SecurityCheckItemBean> = ArrayList()
    val alarmItems: MutableList<SecurityCheckItemBean> = ArrayList()
    var score = 0
        private set
    var summary = 0
        private set

    fun check() {
        // Cleared first, so repeated calls replace the previous results instead of adding to them.
        riskItems.clear()
        alarmItems.clear()
        // Insertion order keeps the rows in the order their groups first appear in configs.
        val rows = LinkedHashMap<String, SecurityCheckItemBean>()
        for (config in configs) {
            if (!config.enable) continue
            // A disabled config or an unknown key yields no row and no alarm, so a group shows
            // only when one of its keys is enabled.
            val group = groupOf(config.key) ?: continue
            val row = rows.getOrPut(group) {
                SecurityCheckItemBean(group, context.getString(titleOf(group)), 0, "", context.getString(R.string.security_check_desp_ok))
            }
            if (isRisk(config.key)) {
                alarmItems.add(SecurityCheckItemBean(config.key, config.level))
                // The strict > keeps the row at the highest level seen. Example: wifi at 1 and
                // network at 3 leave the network row at 3, in either order.
                if (config.level > row.result) {
                    row.result = config.level
                    row.resultText = getLevel(config.level)
                    row.desp = context.getString(R.string.security_check_desp_risk)
                }
            }
        }
        riskItems.addAll(rows.values)
        summary = alarmItems.size
        // Example: root at 2 and password at 1, both hit, give summary 2 and score 2; no hits give
        // 0 and 0. Each config entry adds its own alarm, so a repeated key counts twice.
        score = alarmItems.maxOfOrNull { it.result } ?: 0
    }

    /**
     * Negative values and anything above 2 fall to the high label.
     */
    fun getLevel(score: Int): String = context.getString(
        when (score) {
            0 -> R.string.security_check_level_safe
            1 -> R.string.security_check_level_low
            2 -> R.string.security_check_level_medium
            else -> R.string.security_check_level_high
        }
    )

    private fun groupOf(key: String?): String? = when (key) {
        "root" -> "device"
        "password", "lock_image" -> "password"
        "wifi", "wifi_nopass", "wifi_wep", "network", "wifi_proxy" -> "network"
        "certificate" -> "certificate"
        "debug_on", "debug_off" -> "debug"
        else -> null
    }

    private fun titleOf(group: String): Int = when (group) {
        "device" -> R.string.security_check_label_device
        "password" -> R.string.security_check_label_screenlock
        "network" -> R.string.security_check_label_network
        "certificate" -> R.string.security_check_label_certificate
        else -> R.string.security_check_label_develop
    }

    /**
     * A failing probe, such as one with a missing permission or setting, reads as no risk rather
     * than stopping the check.
     */
    private fun isRisk(key: String): Boolean = try {
        when (key) {
            "root" -> isRooted()
            "certificate" -> hasUserCertificate()
            "wifi", "wifi_nopass" -> wifiCapabilities()?.let { !it.contains("WPA") && !it.contains("WEP") && !it.contains("SAE") } ?: false
            "wifi_wep" -> wifiCapabilities()?.contains("WEP") ?: false
            "network", "wifi_proxy" -> hasProxy()
            "password" -> !(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
            "lock_image" -> Settings.Secure.getInt(context.contentResolver, "lock_pattern_autolock", 0) == 1
            "debug_on" -> adbEnabled() && usbConnected()
            "debug_off" -> adbEnabled() && !usbConnected()
            else -> false
        }
    } catch (e: Exception) {
        false
    }

    private fun isRooted(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su").any { File(it).exists() }

    private fun hasUserCertificate(): Boolean {
        val store = KeyStore.getInstance("AndroidCAStore")
        store.load(null)
        // Aliases with the user: prefix are CAs the user installed; system ones carry system:
        // instead.
        return store.aliases().toList().any { it.startsWith("user:") }
    }

    @Suppress("DEPRECATION")
    private fun wifiCapabilities(): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val bssid = wifi.connectionInfo?.bssid ?: return null
        return wifi.scanResults?.firstOrNull { it.BSSID == bssid }?.capabilities
    }

    private fun hasProxy(): Boolean {
        // A JVM-wide HTTP proxy host counts at once. Otherwise, any installed package whose
        // lowercased name contains a listed tool name counts.
        if (!System.getProperty("http.proxyHost").isNullOrEmpty()) return true
        val packages = context.packageManager.getInstalledPackages(0)
        return packages.any { info -> ProxyToolNames.PROXY_TOOLS.any { info.packageName.lowercase().contains(it) } }
    }

    private fun adbEnabled(): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1

    private fun usbConnected(): Boolean = getUsbStatus(context)

    companion object {
        /** Whether a USB cable is connected (the sticky USB_STATE broadcast). */
        @JvmStatic
        fun getUsbStatus(context: Context): Boolean {
            // A null receiver returns the last sticky intent without registering anything; with no
            // such intent, or no connected extra, the cable counts as absent.
            val status = context.registerReceiver(null, android.content.IntentFilter("android.hardware.usb.action.USB_STATE"))
            return status?.getBooleanExtra("connected", false) ?: false
        }
    }
}
