/*
 * Probes an endpoint three times concurrently and returns one timed LatencySample per request.
 * Each async child classifies its own outcome as success, a null response, a bad status, a timeout
 * or another error, and never throws for ordinary Exceptions. coroutineScope does not return until
 * every child finishes, and awaitAll keeps the results in launch order.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.byteplus.sealsuite.R
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import java.net.SocketTimeoutException

internal suspend fun GuestWifiRepository.parallelCheckCoroutine(
    client: OkHttpClient,
    apiUrl: String
): List<LatencySample> = coroutineScope {
    // The inclusive range 1..3 launches exactly three requests; the range values themselves are
    // not used.
    val sampleCount = IntRange(1, 3)
    val deferreds =
        sampleCount.map { async {
            val sampleStart = System.currentTimeMillis()
            // Each branch yields (success, message, reason), where reason stays null on success
            // and holds a localized explanation on failure.
            val (success, message, reason) = try {
                val response = HttpsClientUtil.requestGetSyncWithException(
                    client,
                    apiUrl,
                    null,
                    null,
                    true
                )
                if (response == null) {
                    Logger2.logError("CheckPrivateNetworkItem", "[-] http respnse is null", null)
                    Triple(false, "http response is null", TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail))
                } else {
                    // use closes the response once the body has been read or skipped.
                    response.use {
                        val httpCode = response.code
                        // A 403 counts as reachable because the server answered.
                        if (httpCode == 200 || httpCode == 403) {
                            Triple(true, "", null)
                        } else {
                            val responseText = response.body?.string()
                            // Any other code still counts as success if the body has text.
                            // Example: a 500 with a non-empty body succeeds, while a 500 with an
                            // empty body fails with "http response code = 500".
                            if (responseText == null || responseText.length == 0) {
                                Logger2.logError("CheckPrivateNetworkItem", "[-] http respnse code is not 200 or 403, code=" + httpCode + ", url=" + apiUrl, null)
                                Triple(false, "http response code = " + httpCode, TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail))
                            } else {
                                Triple(true, "", null)
                            }
                        }
                    }
                }
            } catch (e: SocketTimeoutException) {
                Logger2.logError("CheckPrivateNetworkItem", "[-] request error, url=" + apiUrl, e)
                val reason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_timeout)
                // Timeouts get their own reason string, and it also serves as the message.
                Triple(false, reason, reason)
            } catch (e: Exception) {
                Logger2.logError("CheckPrivateNetworkItem", "[-] request error, url=" + apiUrl, e)
                val reason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
                Triple(false, reason, reason)
            }
            // The elapsed time also covers failed attempts, measured up to the point the failure
            // was handled.
            LatencySample(System.currentTimeMillis() - sampleStart, success, message, reason)
        } }
    deferreds.awaitAll()
}
