package unnamed

import com.bytedance.topgo.bean.VpnLocationBean

/**
 * What the home card reads about the VPN: the settings store (VPN status, VPN enabled, the "VPN
 * card first" switch, through DomainHelper), the session token (the "csrf-token" cookie of the
 * signed-in session) and a node by name.
 */
object VpnPrefs {
    @JvmStatic
    fun getVpnStatus(): Int = unnamed.getVpnStatus()

    @JvmStatic
    fun isVpnEnable(): Boolean = isVpnEnabled()

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = DomainHelper.getBoolean(key, def)

    @JvmStatic
    fun getSessionToken(): String? = AppPrefs.getInstance().getCookie("csrf-token")?.value

    @JvmStatic
    fun getLocationByName(name: String): VpnLocationBean = DomainHelper.createLocationBean(name)
}
