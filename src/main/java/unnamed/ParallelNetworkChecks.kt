/*
 * Checks whether one URL is reachable by firing three concurrent GET requests in the caller's
 * coroutine scope, and returns one LatencySample per request in launch order. Each sample records
 * elapsed wall-clock milliseconds, a success flag, a response description and a localized failure
 * reason. Exceptions from a request are caught and turned into failed samples, so a request error
 * does not make awaitAll throw.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.byteplus.sealsuite.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import okhttp3.OkHttpClient
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException

private const val TAG = "CheckPublicNetworkItem"

suspend fun CoroutineScope.ParallelNetworkChecks(client: OkHttpClient, apiUrl: String): List<LatencySample> {
    val deferJobs = (1..3).map {
        async {
            // Timing starts before the request, so the latency covers the whole exchange,
            // including the body read when one happens.
            val checkQueryStartTime = System.currentTimeMillis()
            val (querySucceed, queryResponse, queryFailureReason) = try {
                val response = HttpsClientUtil.requestGetSyncWithException(client, apiUrl, null, null, true)
                if (response == null) {
                    Logger2.logError(TAG, "[-] http respnse is null", null)
                    Triple(
                        false,
                        "http response is null",
                        TopGoApplication.appContext.getString(R.string.diagnose_reason_network_fail),
                    )
                } else {
                    // use closes the response once its code and body have been checked.
                    response.use {
                        val respCode = it.code
                        // A 200 or 403 counts as reachable without reading the body. Any other
                        // code still succeeds if the body is non-empty: a 500 with text passes,
                        // while a 500 with an empty or missing body fails.
                        if (HTTP_OK == respCode || HTTP_FORBIDDEN == respCode || !it.body?.string().isNullOrEmpty()) {
                            Triple(true, "", null)
                        } else {
                            Logger2.logError(TAG, "[-] http respnse code is not 200 or 403, code=$respCode, url=$apiUrl", null)
                            Triple(
                                false,
                                "http response code = $respCode",
                                TopGoApplication.appContext.getString(R.string.diagnose_reason_network_fail),
                            )
                        }
                    }
                }
            } catch (exception: Exception) {
                Logger2.logError(TAG, "[-] request error, url=$apiUrl", exception)
                var reason = TopGoApplication.appContext.getString(R.string.diagnose_reason_network_fail)
                if (exception is SocketTimeoutException) {
                    reason = TopGoApplication.appContext.getString(R.string.diagnose_reason_network_timeout)
                }
                // For exceptions, the same localized reason fills both the response and the reason
                // slots. Timeouts get their own message instead of the generic network failure.
                Triple(false, reason, reason)
            }
            LatencySample(
                System.currentTimeMillis() - checkQueryStartTime,
                querySucceed,
                queryResponse,
                queryFailureReason
            )
        }
    }
    return deferJobs.awaitAll()
}
