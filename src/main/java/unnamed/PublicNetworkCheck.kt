/*
 * Runs a public network diagnostic over the session's configured entries, checking each entry
 * concurrently on the IO dispatcher. Each check resolves the entry's host, then probes its URL for
 * API latency, telnet reachability and traceroute. diagnose blocks the calling thread until every
 * entry finishes and closes the shared HTTP client. It then counts entries whose success flag is
 * false to choose a pass or fail result and message.
 */
package unnamed

import android.content.Context
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.diagnose.CheckPublicNetworkItem.DiagnoseResultPublicNetwork
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.DiagnoseNetworkItem
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.byteplus.sealsuite.R
import java.net.MalformedURLException
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import wireguard.Wireguard

class PublicNetworkCheck : DiagnoseCheck {

    override fun getCheckType() = DiagnoseCheckType.PUBLIC_NETWORK_CHECK

    override fun diagnose(ctx: Context, su: DiagnoseSession?, info: VpnInfoBean?, manager: VpnManager?): DiagnoseItemResult {
        val result = DiagnoseItemResult()
        result.type = DiagnoseCheckType.PUBLIC_NETWORK_CHECK
        val info2 = DiagnoseResultPublicNetwork()
        var failCount = 0
        // All concurrent item checks share this one client, and the finally block closes it even
        // when the blocking run throws.
        val client = HttpsClientUtil.getHttpsClient(false, 5)
        val resultList: ArrayList<DiagnoseNetworkItem>
        try {
            // runBlocking holds the caller's thread until every async child of this scope
            // completes, and rethrows any child's exception here.
            resultList = runBlocking(EmptyCoroutineContext) { (this@PublicNetworkCheck).runNetworkCheck(this, su, client) }
            Logger2.i(TAG)
        } finally {
            HttpsClientUtil.close(client)
        }
        val failList = ArrayList<DiagnoseNetworkItem>()
        for (item in resultList) {
            if (!item.success) {
                failList.add(item)
            }
        }
        // failCount starts at zero, so it equals the number of failed entries: three entries with
        // one failure give ITEM_FAIL and a message formatted with 1.
        failCount += failList.size
        info2.resultList = resultList
        info2.failList = failList
        result.info = info2
        if (failCount > 0) {
            result.result = DiagnoseResultType.ITEM_FAIL
            result.msg = ctx.getString(R.string.diagnose_network_fail, Integer.valueOf(failCount))
        } else {
            result.result = DiagnoseResultType.ITEM_SUCCESS
            result.msg = ctx.getString(R.string.diagnose_network_ok)
        }
        result.failCount = failCount
        return result
    }

    private suspend fun runNetworkCheck(scope: CoroutineScope, su: DiagnoseSession?, client: OkHttpClient): ArrayList<DiagnoseNetworkItem> {
        val task = ArrayList<Deferred<DiagnoseNetworkItem>>()
        // A null session gives an empty list, so no checks run and the result is ITEM_SUCCESS with
        // zero failures.
        val itemList = (su?.publicNetworks ?: ArrayList<DiagnoseNetworkItem>()) as List<DiagnoseNetworkItem>
        for (item in itemList) {
            task.add(scope.async(Dispatchers.IO) {
                (this@PublicNetworkCheck).runItemCheck(client, item)
            })
        }
        val resultList = ArrayList<DiagnoseNetworkItem>()
        // Results are awaited in launch order, so the output keeps the configured entry order even
        // though the checks run concurrently.
        for (deferred in task) {
            val info = deferred.await() as DiagnoseNetworkItem
            resultList.add(info)
        }
        return resultList
    }

    private suspend fun runItemCheck(client: OkHttpClient, item: DiagnoseNetworkItem): DiagnoseNetworkItem {
        val result = DiagnoseNetworkItem()
        result.name = item.name
        result.url = item.url
        val startTime = System.currentTimeMillis()
        val dnsResult = Wireguard.dnsNslookup(item.host)
        val dnsDelay = System.currentTimeMillis() - startTime
        result.dnsIps = dnsResult
        result.dnsDelay = "${dnsDelay}ms"
        // success starts true and only becomes false on the DNS failure path below or in checkApi
        // and applyLatencyStats.
        result.success = true
        if (dnsResult != null) {
            // A null or blank lookup result skips the probes and falls through to the DNS failure
            // branch.
            val trimmed = dnsResult.trim { it <= ' ' }
            if ("" != trimmed) {
                // The lookup result is split on semicolons, and entries that match none of the
                // IPv4, full IPv6 or compressed IPv6 patterns are skipped.
                val ipArray = dnsResult.split(Regex(";")).toTypedArray()
                for (ipItem in ipArray) {
                    if (AddressPatterns.IPV4_PATTERN.matcher(ipItem).matches() || AddressPatterns.isIpv6Address(ipItem) || AddressPatterns.IPV6_COMPRESSED_PATTERN.matcher(ipItem).matches()) {
                        // The first resolved address counts as a working DNS lookup
                        val url = item.url ?: return result
                        checkApi(client, url, result)
                        Logger2.i(TAG)
                        result.telnet = NetworkUtils2.telnetUrl(url)
                        // Only MalformedURLException is caught, and traceroute stays null when the
                        // host is null.
                        try {
                            val host = item.host
                            result.traceroute = if (host != null) TracerouteUtils.traceroute(host) else null
                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        }
                        return result
                    }
                }
            }
        }

        result.dnsDiagnoseOk = false
        result.success = false
        // A 2500 ms lookup with no usable address reports the timeout reason, while a 300 ms one
        // reports the plain DNS failure reason.
        result.failReason = TopGoApplication.instance.getString(if (dnsDelay > 2000L) R.string.diagnose_selfcheck_dns_timeout else R.string.diagnose_selfcheck_dns_fail)
        return result
    }

    /**
     * Delays 100, 120 and 140 give an average of 120 and deviations 20, 0 and 20, so jitter is 13
     * after truncation. An empty list gives a NaN average, which converts to 0.
     */
    private fun applyLatencyStats(list: List<LatencySample>, item: DiagnoseNetworkItem) {
        val delays = list.map { it.delay }
        val average = delays.average().toLong()
        item.delay = average
        // Jitter is the mean absolute deviation from the average delay
        item.jitter = delays.map { Math.abs(it - average) }.average().toLong()
        // Only the first failed sample's error and reason are copied, even when several samples
        // failed.
        val failed = list.firstOrNull { !it.success }
        if (failed != null) {
            item.success = false
            item.apiDiagnoseOk = false
            item.error = failed.error
            item.failReason = failed.failReason
        }
    }

    private suspend fun checkApi(client: OkHttpClient, url: String, item: DiagnoseNetworkItem) {
        try {
            // The sample collection runs on the IO dispatcher, off the caller's thread.
            val list = withContext(Dispatchers.IO) {
                ParallelNetworkChecks(client, url)
            }
            (this@PublicNetworkCheck).applyLatencyStats(list, item)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled run is not recorded as a network
            // failure of this entry.
            throw e
        } catch (e: Exception) {
            Logger2.error(TAG, "[-] check api three times error, url=$url", e)
            val defaultMsg = TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
            item.success = false
            item.apiDiagnoseOk = false
            // The exception message is kept as the error when it exists, and the generic network
            // failure text is used otherwise.
            item.error = e.message ?: defaultMsg
            item.failReason = defaultMsg
        }
    }

    companion object {
        private const val TAG = "CheckPublicNetworkItem"
    }

}
