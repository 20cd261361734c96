/*
 * Static entry points for Java callers; the logging ones pass straight to Logger2.
 */
package unnamed

/**
 * Helpers of the proxy check: whether a system HTTP proxy is set (traffic would go through it
 * instead of the app's tunnel) and the check's logging.
 */
object DiagnoseUtils {
    @JvmStatic
    fun hasProxyError(): Boolean = !System.getProperty("http.proxyHost").isNullOrEmpty()

    @JvmStatic
    fun logError(tag: String, msg: String, e: Throwable?) = Logger2.logError(tag, msg, e)

    @JvmStatic
    fun logInfo(tag: String) = Logger2.logInfo(tag)
}
