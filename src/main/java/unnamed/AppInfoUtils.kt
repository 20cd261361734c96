/*
 * Joins the package name, "@" and the server URL, reading the URL on every call, so switching
 * company changes the key at once.
 */
package unnamed

import android.content.Context

/**
 * Suffix of the response-cache keys (BaseViewModel.launchWithCache*): the activated company
 * server, so one company's cached answers are never shown for another.
 */
object AppInfoUtils {
    @JvmStatic
    fun getCacheKeySuffix(context: Context): String = context.packageName + "@" + DomainHelper.getServerUrl()
}
