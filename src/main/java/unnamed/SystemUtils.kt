/*
 * A null or empty http.proxyHost property means no proxy. Any non-empty host counts as one,
 * whatever the port is.
 */
package unnamed

/** Whether the system routes HTTP through a proxy (the JVM proxy properties Android sets from the Wi-Fi proxy). */
object SystemUtils {
    @JvmStatic
    fun hasSystemProxy(): Boolean {
        val host = System.getProperty("http.proxyHost")
        return !host.isNullOrEmpty()
    }
}
