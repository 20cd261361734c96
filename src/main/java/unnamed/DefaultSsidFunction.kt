/*
 * Exposes the SSID lookup as a plain zero-argument function value that callers can hold and invoke
 * like a lambda.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Current Wi-Fi SSID without surrounding quotes, or null when it is blank or unknown.
object DefaultSsidFunction : FunctionReferenceImpl(
    0,
    Logger2::class.java,
    "getDefaultSsidParam",
    "getDefaultSsidParam()Ljava/lang/String;",
    1
), () -> Any? {
    override fun invoke(): String? {
        // Any failure in the lookup becomes an empty string, which the blank check below turns
        // into null.
        val rawSsid: String = try {
            NetworkUtils.getWifiSsid()
        } catch (ignore: Throwable) {
            ""
        }
        // Only one quote is removed from each end; for example "Lab" in quotes becomes Lab.
        val cleaned = rawSsid.removePrefix("\"").removeSuffix("\"")
        // The match ignores case, so <UNKNOWN SSID> also gives null.
        val ssid = if (cleaned.isBlank() || cleaned.equals("<unknown ssid>", ignoreCase = true)) {
                null
            } else {
                cleaned
            }
        return ssid
    }
}
