package unnamed

import com.bytedance.topgo.bean.VpnLocationBean
import com.tencent.mmkv.MMKV

/**
 * What the home card reads about the VPN: the settings store "setting_pfs" (VPN status, VPN
 * enabled, the "VPN card first" switch), the session token (the "csrf-token" cookie of the
 * signed-in session) and a node looked up by name.
 */
object VpnPrefs {
    @JvmStatic
    fun getVpnStatus(): Int = MMKV.mmkvWithID("setting_pfs").decodeInt("vpn_status", -1)

    @JvmStatic
    fun isVpnEnable(): Boolean = getBoolean("is_vpn_enable", false)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = MMKV.mmkvWithID("setting_pfs").decodeBool(key, def)

    @JvmStatic
    fun getSessionToken(): String? = AppPrefs.getInstance().getCookie("csrf-token")?.value

    /** A node of the given name; a blank name is the automatic choice "Auto". */
    @JvmStatic
    fun getLocationByName(name: String): VpnLocationBean {
        val location = VpnLocationBean()
        location.name = if (name.isBlank()) "Auto" else name
        location.isAuto = location.name == "Auto"
        location.vpnDotBeans = ArrayList()
        return location
    }
}
