package unnamed

/** The session the home card's queued VPN connects belong to: the "csrf-token" cookie of the signed-in session. */
object VpnPrefs {
    @JvmStatic
    fun getSessionToken(): String? = AppPrefs.getInstance().getCookie("csrf-token")?.value
}
