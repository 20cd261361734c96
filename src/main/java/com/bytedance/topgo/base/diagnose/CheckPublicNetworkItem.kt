/*
 * Runs a public-network check: for each endpoint in the session it resolves the host, times three
 * parallel GET requests, then runs telnet and traceroute, and folds the per-endpoint outcomes into
 * one pass/fail item result. diagnose starts one coroutine per endpoint under runBlocking, each
 * calling diagnoseNetwork, and gathers their results into lists shared under the resultList lock.
 * diagnoseNetwork returns early when the DNS step fails, so timing, telnet and traceroute run only
 * after a lookup yields at least one address and the item has a url. DiagnoseResultPublicNetwork
 * later writes the gathered lists into the "api" entry of a JSON report.
 */
package com.bytedance.topgo.base.diagnose

import android.content.Context
import com.byteplus.sealsuite.R
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.DiagnoseNetworkItem
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.utils.http.HttpsClientUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DiagnoseCheck
import unnamed.DiagnoseSession
import unnamed.Logger2
import unnamed.AddressPatterns
import unnamed.NetworkUtils2
import unnamed.TracerouteUtils
import wireguard.Wireguard
import java.io.Serializable
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import kotlin.math.abs

class CheckPublicNetworkItem : DiagnoseCheck {
    /**
     * One client instance serves every request round of every endpoint, because diagnoseNetwork's
     * parallel rounds all read this field.
     */
    var httpClient: OkHttpClient = HttpsClientUtil.getHttpsClient(false, 5)

    override fun getCheckType(): DiagnoseCheckType {
        return DiagnoseCheckType.PUBLIC_NETWORK_CHECK
    }

    /**
     * Blocks the calling thread until every endpoint has finished, then reports ITEM_FAIL if at
     * least one endpoint failed.
     */
    override fun diagnose(ctx: Context, param: DiagnoseSession, bean: VpnInfoBean?, manager: VpnManager?): DiagnoseItemResult {
        val result: DiagnoseItemResult = DiagnoseItemResult()
        // 1. 请求测试
        // 2. dns解析
        // 3. 延迟检测
        result.type = DiagnoseCheckType.PUBLIC_NETWORK_CHECK
        val detail: DiagnoseResultPublicNetwork = DiagnoseResultPublicNetwork()
        // faillist, resultList and failCount are written from parallel coroutines, so all three
        // are only touched inside the lock on resultList.
        var faillist: MutableList<DiagnoseNetworkItem> = ArrayList()
        var resultList: MutableList<DiagnoseNetworkItem> = ArrayList()
        var failCount: Int = 0
        var start = System.currentTimeMillis()
        // withContext returns only after all child launches complete, so the log below sees the
        // final lists and counts.
        runBlocking {
            withContext(Dispatchers.IO) {
                (param.publicNetworks as List<DiagnoseNetworkItem>).forEach {

                    // The host is written back onto the caller's item because diagnoseNetwork
                    // reads item.host for both the lookup and traceroute. An item without a url
                    // keeps its own host for a DNS-only result; a malformed url throws here before
                    // any launch and aborts the whole diagnose.
                    it.url?.let { url -> it.host = URL(url).host }
                    // Each endpoint runs in its own child coroutine; an uncaught exception in one
                    // cancels the others and escapes from diagnose.
                    launch {
                        // c. dns ip
                        // d. 请求延迟
                        // e. telnet
                        // f. traceroute
                        val networkResult = diagnoseNetwork(it)
                        // launches run in parallel on the IO pool
                        synchronized(resultList) {
                            if (networkResult.success.not()) {
                                faillist.add(networkResult)
                                failCount++
                            }
                            resultList.add(networkResult)
                        }
                    }
                }
            }
            run {
                log("CheckPublicNetworkItem, end diagnose : result_item = ${resultList} : api_ok_count = ${resultList.size - failCount};" +
                        " api_fail_count = ${failCount}; url_count = ${param.publicNetworks.size}; times = ${System.currentTimeMillis() - start}ms")
            }
        }

        detail.resultList = resultList
        detail.failList = faillist
        result.info = detail

        // For example, five endpoints with two failures give ITEM_FAIL with 2 formatted into the
        // message; an empty endpoint list gives ITEM_SUCCESS with failCount 0.
        if (failCount > 0) {
            result.result = DiagnoseResultType.ITEM_FAIL
            result.msg = ctx.getString(R.string.diagnose_network_fail, failCount)
        }  else {
            result.result = DiagnoseResultType.ITEM_SUCCESS
            result.msg = ctx.getString(R.string.diagnose_network_ok)
        }

        result.failCount = failCount
        return result
    }

    /**
     * Builds a fresh result item carrying the input's name and url, so the caller's item is only
     * read here; success starts true and any failed step clears it.
     */
    suspend fun diagnoseNetwork(item: DiagnoseNetworkItem): DiagnoseNetworkItem {
        val networkResult = DiagnoseNetworkItem()
        networkResult.name = item.name
        networkResult.url = item.url
        val ts :Long = System.currentTimeMillis()
        // The elapsed lookup time picks the wording of a DNS failure: a failed lookup after 2500
        // ms reports a timeout, one after 300 ms reports a plain failure.
        val dns = Wireguard.dnsNslookup(item.host)
        val dnsTime = System.currentTimeMillis() - ts
        networkResult.dnsIps = dns
        networkResult.dnsDelay = "${dnsTime}ms"
        networkResult.success = true
        // A null result, a blank result and a result with no parsable address all end the same
        // way, with dnsDiagnoseOk and success false.
        if (dns == null) {
            networkResult.dnsDiagnoseOk = false
            networkResult.success = false
            if (dnsTime > 2000) {
                networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_selfcheck_dns_timeout)
            } else {
                networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_selfcheck_dns_fail)
            }
            return networkResult
        } else if (dns.trim { it <= ' ' } == ""){
            networkResult.dnsDiagnoseOk = false
            networkResult.success = false
            if (dnsTime > 2000) {
                networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_selfcheck_dns_timeout)
            } else {
                networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_selfcheck_dns_fail)
            }
            return networkResult
        } else {
            val ips = dns.split(Regex(";")).toTypedArray()
            var hasIp = ips.any {
                AddressPatterns.IPV4_PATTERN.matcher(it).matches() || AddressPatterns.isIpv6Address(it) || AddressPatterns.IPV6_COMPRESSED_PATTERN.matcher(it).matches()
            }
            if(!hasIp) {
                networkResult.dnsDiagnoseOk = false
                networkResult.success = false
                if (dnsTime > 2000) {
                    networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_selfcheck_dns_timeout)
                } else {
                    networkResult.failReason =
                        TopGoApplication.instance.getString(R.string.diagnose_selfcheck_dns_fail)
                }
                return networkResult
            }
        }

        // Without a url the item stays a DNS-only result with success true; delay, jitter, telnet
        // and traceroute stay unset.
        val url: String = item.url ?: return networkResult

        // Holds each round's wall time, failed rounds included, so the average below also counts
        // the time spent on failed requests.
        var mills = mutableListOf<Long>()
        withContext(Dispatchers.IO) {
            for (round in 1..3) {
                // The three rounds run at once rather than one after another, and withContext
                // waits for all of them before the averages are taken.
                launch {
                    val roundStartTime = System.currentTimeMillis()
                    // The immediately invoked lambda lets the try/catch yield a Pair of success
                    // flag and error text.
                    var (success, err) = {
                        try {
                            val getResponse: Response? = HttpsClientUtil.requestGetSyncWithException(httpClient, url, null, null, true)
                            if (getResponse == null) {
                                log("[-] http respnse is null", null)
                                networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
                                Pair(false, "http response is null")
                            } else if (200 != getResponse?.code && 403 != getResponse?.code) {
                                var ret = getResponse.body!!.string()
                                // 其他状态码只有在响应体为空时才算失败
                                if (ret == null || ret.isEmpty()) {
                                    log("[-] http respnse code is not 200 or 403, code=${getResponse!!.code}, url=${url}", null)
                                    networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
                                    Pair(false, "http response code = ${getResponse.code}")
                                } else {
                                    Pair(true, "")
                                }
                            } else {
                                Pair(true, "")
                            }
                        } catch (e: Exception) {
                            log("[-] request error, url=${url}", e)
                            if (e is SocketTimeoutException) {
                                networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_timeout)
                            } else {
                                networkResult.failReason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
                            }
                            Pair(false, networkResult.failReason ?: "")
                        }
                    }()
                    var roundEndTime = System.currentTimeMillis()
                    var milliseconds: Long = roundEndTime - roundStartTime
                    // rounds run in parallel on the IO pool
                    synchronized(mills) {
                        mills.add(milliseconds)
                    }
                    // One failing round is enough to mark the whole endpoint as failed.
                    if (!success) {
                        networkResult.success = false
                        networkResult.apiDiagnoseOk = false;
                        networkResult.error = err
                    }
                }
            }
        }

        // delay
        var delay = mills.average().toLong()
        networkResult.delay = delay
        // Jitter is the mean absolute deviation from the truncated mean: rounds of 100, 120 and
        // 170 ms give delay 130, deviations 30, 10 and 40, and jitter 26 after 26.67 is truncated.
        var fluctuations = mutableListOf<Long>()
        mills.forEach { itemMills->
            fluctuations.add(abs(itemMills - delay))
        }
        var jitter = fluctuations.average().toLong()
        networkResult.jitter = jitter

        log("[+] request success, the url=${networkResult.url}, the delay time=${delay}ms, jitter time=${jitter}ms, the detail= ${mills}")

        // telnet
        networkResult.telnet = NetworkUtils2.telnetUrl(url)

        // tracert ip
        try {
            // Uses the host that diagnose wrote onto the input item; only MalformedURLException is
            // caught, so any other exception propagates to the endpoint's coroutine.
            networkResult.traceroute = item.host?.let { TracerouteUtils.traceroute(it) }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        return networkResult
    }

    /**
     * Debug-level log under a fixed tag, used for progress messages.
     */
    private fun log(msg: String) {
        Logger2.d("CheckPublicNetworkItem", msg)
    }

    /**
     * Error-level log under the same tag, with an optional throwable.
     */
    private fun log(msg: String, e: Throwable?) {
        Logger2.e("CheckPublicNetworkItem", msg, e)
    }

    /**
     * Carries the per-endpoint results and failures from diagnose and turns them into JSON for the
     * combined report.
     */
    class DiagnoseResultPublicNetwork : Serializable, IItemResult {
        var resultList: List<DiagnoseNetworkItem>? = null
        var failList: List<DiagnoseNetworkItem>? = null

        /**
         * Reuses the first "api" entry already in resultTotalArr, or appends a new one, so
         * repeated calls update one object instead of adding duplicates.
         */
        override fun collectionInfo(context: Context?, itemResult: DiagnoseItemResult, resultTotalArr: JSONArray): JSONObject {
            var resultItem: JSONObject? = null
            for (index in 0 until resultTotalArr.length()) {
                val jo = resultTotalArr.optJSONObject(index)
                if ("api" == jo.optString("type")) {
                    resultItem = jo
                    break
                }
            }

            if (resultItem == null) {
                resultItem = JSONObject()
                resultItem.put("type", "api")
                resultItem.put("success", false)
                resultTotalArr.put(resultItem)
            }
            // The false placed on a new entry is always overwritten here with the item's actual
            // outcome.
            resultItem.put("success", itemResult.result == DiagnoseResultType.ITEM_SUCCESS)
            // An existing info object is kept, but its public_network array is replaced on every
            // call.
            val info = if (!resultItem.has("info")) JSONObject() else resultItem.getJSONObject("info")
            val maps = JSONArray()
            resultList?.forEach {
                val objR = JSONObject()
                objR.put("name", it.name)
                objR.put("url", it.url)
                objR.put("success", it!!.success)
                objR.put("error", it!!.error)
                objR.put("dns", it!!.dnsDelay)
                // dnsIps is split back on semicolons into a JSON array; a null value gives an
                // empty array.
                var ips:Array<String>? = it!!.dnsIps?.split(Regex(";"))?.toTypedArray()
                var ipsArr = JSONArray()
                ips?.forEach {
                    ipsArr.put(it)
                }
                objR.put("ip", ipsArr)
                objR.put("delay", it!!.delay)
                objR.put("jitter", it!!.jitter)
                objR.put("telnet", it!!.telnet)
                objR.put("traceroute", it!!.traceroute)
                maps.put(objR)
            }
            info.put("public_network", maps)
            resultItem.put("info", info)
            return resultItem
        }
    }
}
