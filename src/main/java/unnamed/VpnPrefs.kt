/*
 * Returns the session cookie's value, or null when no such cookie is stored.
 */
package unnamed

/** The session the home card's queued VPN connects belong to: the "session" cookie sign-in sets. */
object VpnPrefs {
    @JvmStatic
    fun getSessionToken(): String? = AppPrefs.getInstance().getCookie("session")?.value
}
