/*
 * Measures whether a self-check access URL can be reached and writes the findings into the result
 * object. Up to three timed GET requests are made, stopping at the first failure, and their
 * elapsed times give the delay and jitter. Telnet and traceroute checks then run whatever the
 * request outcome. If the result has no URL, nothing is measured.
 */
package unnamed

import com.bytedance.topgo.base.diagnose.SelfCheckAccessItem.DiagnoseResultSelfAccess
import com.bytedance.topgo.utils.http.HttpsClientUtil
import java.net.MalformedURLException
import java.net.URL
import java.util.Objects
import kotlin.math.abs
import okhttp3.OkHttpClient

// Requests the access URL up to three times, then records delay, jitter, telnet and traceroute results
internal fun selfCheckProbe(
    runner: com.bytedance.topgo.base.diagnose.SelfCheckAccessItem,
    diagnoseClient: OkHttpClient,
    info: DiagnoseResultSelfAccess,
) {
    info.url?.let { url ->
        val times = mutableListOf<Long>()
        for (i in 1..3) {
            val currTime = System.currentTimeMillis()
            val result = try {
                val response = HttpsClientUtil.requestGetSyncWithException(
                    diagnoseClient,
                    url,
                    null,
                    null,
                    true,
                )
                if (response == null) {
                    Logger2.logError(
                        "SelfCheckAccessItem",
                        "[-] http respnse is null",
                        null as Throwable?,
                    )
                    Pair(false, "http response is null")
                } else {
                    // use closes the response after its code, and possibly its body, have been
                    // read.
                    response.use { rsp ->
                        val code = rsp.code
                        // A non-200 reply still counts as reachable when it carries a body
                        if (200 != code && rsp.body?.string().isNullOrEmpty()) {
                            Pair(false, "http response code = $code")
                        } else {
                            Pair(true, "")
                        }
                    }
                }
            } catch (e: Exception) {
                Pair(false, "http request exception = $e ")
            }
            // Time is recorded even for a failed attempt, so times is never empty once the loop
            // runs and the average below is defined.
            times.add(System.currentTimeMillis() - currTime)
            if (!result.first) {
                info.isSuccess = false
                info.error = result.second
                break
            }
        }
        val avgDelay = times.average().toLong().also { it ->
            info.delay = it
        }
        // Jitter is the mean absolute deviation from the average: times of 100, 120 and 140 ms
        // give a delay of 120 and a jitter of (20+0+20)/3, truncated to 13.
        info.jitter = times
            .map { abs(it - avgDelay) }
            .average()
            .toLong()
        Logger2.formatTag("SelfCheckAccessItem")
        info.telnet = NetworkUtils2.telnetUrl(url)
        try {
            val host = URL(url).host
            // A malformed URL skips only the traceroute; the telnet result is already recorded.
            info.traceroute = TracerouteUtils.traceroute(host)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }
    Objects.toString(info)
    Logger2.formatTag("SelfCheckAccessItem")
}
