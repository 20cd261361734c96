/*
 * Runs the private network diagnosis and turns its per-item results into one DiagnoseItemResult.
 * When a stored DiagnoseConfigBean requires a VPN connection and the connection is not active,
 * diagnose returns early and marks the item as not diagnosed. Otherwise it blocks on
 * diagnosePrivateNetwork with a fresh HTTPS client, closes that client, and collects the items
 * whose success is false. The companion's diagnoseNetworkItem checks one item in stages: DNS
 * lookup, then API latency through checkApiThreeTimes and fillLatencyStats, then telnet and
 * traceroute. Each stage can clear the item's success flag, and that flag decides the fail list.
 */
package unnamed

import android.content.Context

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.diagnose.CheckPrivateNetworkItem
import com.bytedance.topgo.base.diagnose.DiagnoseCheckType
import com.bytedance.topgo.base.diagnose.DiagnoseItemResult
import com.bytedance.topgo.base.diagnose.DiagnoseResultType
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.bean.DiagnoseNetworkItem
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.byteplus.sealsuite.R

import java.util.ArrayList
import java.util.concurrent.CancellationException

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import wireguard.Wireguard

class GuestWifiRepository : DiagnoseCheck {
    override fun getCheckType(): DiagnoseCheckType = DiagnoseCheckType.PRIVATE_NETWORK_CHECK

    override fun diagnose(
        context: Context,
        diagnoseEnvironment: DiagnoseSession?,
        bean: VpnInfoBean?,
        vpnManager: VpnManager?
    ): DiagnoseItemResult = DiagnoseItemResult().also result@{
        // checkType reads getCheckType, so every result is tagged PRIVATE_NETWORK_CHECK.
        it.type = checkType
        // diagnose settings stored in preferences
        val diagnoseConfig: Any? =
            AppPrefs.getInstance().getOrDefault("diagnose_config", null)
        // With no stored config, or a value of another type, the VPN gate is skipped and diagnosis
        // runs.
        if (diagnoseConfig is DiagnoseConfigBean) {
            try {
                // statusActive is true only when manager, status and entity are all present and
                // the status equals ConnStatusSuccess; any null along the way gives false.
                val statusActive = kotlin.run {
                    val status = vpnManager?.vpnStatus
                    // connection active
                    status?.entity?.status.let { it == ConnStatus.ConnStatusSuccess }
                }
                if (diagnoseConfig.privateNetworkEnableWithVpn && !statusActive) {
                    // pause diagnose
                    it.result = DiagnoseResultType.ITEM_NOT_DIAGNOSE
                    it.msg = context.getString(R.string.diagnose_private_network_after_vpn)
                    // The early return leaves info and failCount unassigned.
                    return@result
                }
            } catch (e: Exception) {
                // A failure while reading the status is only logged, and diagnosis goes on as if
                // the gate passed.
                Logger2.logError("CheckPrivateNetworkItem", "get vpn statue err", e);
            }
        }

        //开始诊断
        val result = CheckPrivateNetworkItem.DiagnoseResultPrivateNetwork()
        val startTs = System.currentTimeMillis()

        val okHttpClient = HttpsClientUtil.getHttpsClient(false, 5)
        val results: List<DiagnoseNetworkItem> = try {
            // runBlocking holds the calling thread until every item is done. diagnoseEnvironment
            // must be non-null, or the !! throws before any check runs.
            val list: List<DiagnoseNetworkItem> = runBlocking(EmptyCoroutineContext) {
                diagnosePrivateNetwork(
                    diagnoseEnvironment!!,
                    this@GuestWifiRepository,
                    okHttpClient
                )
            }
            val endTs = System.currentTimeMillis()
            Logger2.formatTag("CheckPrivateNetworkItem")
            list
        } finally {
            // The client is closed on success and on failure; an exception still leaves diagnose
            // after this finally.
            HttpsClientUtil.close(okHttpClient);
        }

        val failResults = ArrayList<DiagnoseNetworkItem>()
        for (item in results) {
            if (!item.success) failResults.add(item)
        }

        val failCount = failResults.size
        result.apply {
            this.resultList = results
            this.failList = failResults
        }
        it.info = result

        // For example, three results with one failure give ITEM_FAIL and failCount 1. An empty
        // result list gives ITEM_SUCCESS and 0.
        if (failCount > 0) {
            it.result = DiagnoseResultType.ITEM_FAIL
            it.msg = context.getString(R.string.diagnose_private_network_fail)
        } else {
            it.result = DiagnoseResultType.ITEM_SUCCESS
            it.msg = context.getString(R.string.diagnose_network_ok)
        }
        it.failCount = failCount
    }

    companion object {
        @JvmStatic
        suspend fun diagnoseNetworkItem(
            provider: GuestWifiRepository,
            okHttpClient: OkHttpClient?,
            item: DiagnoseNetworkItem
        ): DiagnoseNetworkItem =
            DiagnoseNetworkItem().also { it ->
                it.name = item.name
                it.url = item.url

                //dns
                val dnsTs = System.currentTimeMillis()
                // The lookup is timed and the delay stored as text, such as "35ms".
                val ips: String? = Wireguard.dnsNslookup(item.host)
                val dnsDelay = System.currentTimeMillis() - dnsTs
                it.dnsIps = ips
                it.dnsDelay = "${dnsDelay}ms"
                // Success starts as true and is only cleared by later failing stages.
                it.success = true

                // The lookup answer is split on ';'. A null or blank answer yields no records, so
                // the DNS stage fails.
                val split: Array<String> =
                    if (ips != null && ips.trim { c -> c <= ' ' } != "") {
                        Regex(";").split(ips, 0).toTypedArray()
                    } else {
                        emptyArray()
                    }
                var matched = false
                for (record in split) {
                    if (AddressPatterns.IPV4_PATTERN.matcher(record)
                            .matches() || AddressPatterns.isIpv6Address(record)
                        || AddressPatterns.IPV6_PATTERN.matcher(record)
                            .matches()
                    ) {
                        //success
                        matched = true
                        break
                    }
                }

                if (!matched) {
                    it.dnsDiagnoseOk = false
                    it.success = false
                    // A failed lookup that took 2500 ms reports a timeout; one that took 2000 ms
                    // or less reports a plain DNS failure.
                    val reason = if (dnsDelay > 2000) {
                        R.string.diagnose_selfcheck_dns_timeout
                    } else {
                        R.string.diagnose_selfcheck_dns_fail
                    }
                    it.failReason = TopGoApplication.instance.getString(reason)
                    return@also
                }

                // a resolved host without a url is returned as is
                val url: String = item.url ?: return@also
                // This fills delay and jitter and may clear success; telnet and traceroute below
                // run either way.
                provider.checkApiThreeTimes(okHttpClient, url, it)

                it.delay
                it.jitter
                Logger2.formatTag("CheckPrivateNetworkItem")
                it.telnet = NetworkUtils2.telnetUrl(url)

                try {
                    val host = item.host
                    // A traceroute exception is only printed, so traceroute stays unassigned and
                    // success is unchanged.
                    it.traceroute = if (host != null) TracerouteUtils.traceroute(host) else null
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        /**
         * Delay is the mean of the sample delays, truncated. Jitter is the truncated mean absolute
         * deviation from that delay. For samples 10, 20 and 33 the delay is 21 and the jitter is
         * (11+1+12)/3 = 8. An empty list averages to NaN, which converts to 0 for both.
         */
        @JvmStatic
        fun fillLatencyStats(
            delays: List<LatencySample>,
            item: DiagnoseNetworkItem
        ) {
            val values = delays.map { it.delay }
            val average = values.average().toLong()
            item.delay = average

            val jitter = values.map { abs(it - average) }
                .average().toLong()
            item.jitter = jitter

            // Only the first failed sample's error and reason are copied, although the statistics
            // include every sample.
            val failedDelayResult = delays.firstOrNull { !it.success }
            if (failedDelayResult != null) {
                item.success = false
                item.apiDiagnoseOk = false
                item.error = failedDelayResult.error
                item.failReason = failedDelayResult.failReason
            }
        }
    }


    suspend fun checkApiThreeTimes(
        okHttpClient: OkHttpClient?,
        url: String,
        item: DiagnoseNetworkItem
    ) {
        try {
            val samples: List<LatencySample> = withContext(Dispatchers.IO) {
                // The sampling runs on the IO dispatcher. A null client throws inside the try, so
                // the item is marked failed rather than the error escaping.
                parallelCheckCoroutine(okHttpClient!!, url)
            }
            fillLatencyStats(samples, item)
        } catch (e: CancellationException){
            // cancellation is passed on to the caller
            throw e;
        }catch (e: Exception) {
            Logger2.logError(
                "CheckPrivateNetworkItem",
                "[-] check api three times error, url=$url",
                e
            )
            val failReason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
            item.success = false
            item.apiDiagnoseOk = false
            // The error keeps the exception message when there is one, and otherwise the localized
            // reason.
            item.error = e.message ?: failReason
            item.failReason = failReason
        }
    }
}
