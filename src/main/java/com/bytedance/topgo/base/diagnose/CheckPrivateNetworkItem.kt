/*
 * Runs the private network diagnostic: for each configured entry it resolves the host through the
 * Wireguard lookup, times three concurrent HTTP GETs to the entry's URL, then records telnet and
 * traceroute output. diagnose may first skip the whole check when the cached config requires a
 * connected VPN. Otherwise it starts one coroutine per entry and gathers the results into shared
 * lists under a lock on the checker instance. diagnoseNetwork does the per-entry work with the
 * lazily created httpClient field, which diagnose closes once every entry has finished. The nested
 * result class later writes those results into the report array's entry of type "api".
 */
package com.bytedance.topgo.base.diagnose

import android.content.Context
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.DiagnoseConfigBean
import com.bytedance.topgo.bean.DiagnoseNetworkItem
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.byteplus.sealsuite.R
import wireguard.Wireguard
import java.io.Serializable
import java.net.SocketTimeoutException
import java.net.URL
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DiagnoseSession
import unnamed.DiagnoseCheck
import unnamed.IpUtils
import unnamed.Logger2
import unnamed.MemoryCache
import unnamed.NetworkUtils2
import unnamed.TracerouteUtils

class CheckPrivateNetworkItem : DiagnoseCheck {
    /**
     * Carries the outcome of one run: resultList holds every entry's result, and failList holds
     * the same objects for the entries whose success flag is false.
     */
    class DiagnoseResultPrivateNetwork : Serializable,IItemResult {
        var resultList: List<DiagnoseNetworkItem>? = null
        var failList: List<DiagnoseNetworkItem>? = null
        override fun collectionInfo(
            context: Context?,
            itemResult: DiagnoseItemResult,
            resultTotalArr: JSONArray
        ): JSONObject {
            // Looks for the first report entry whose type is "api", so that this check adds to an
            // entry other checks may already have created.
            var obj: JSONObject? = null
            val eSize = resultTotalArr.length()
            for (j in 0 until eSize) {
                val jsonObject = resultTotalArr.optJSONObject(j)
                val type = jsonObject.optString("type")
                if ("api" == type) {
                    obj = jsonObject
                    break
                }
            }
            // No "api" entry exists yet, so a failing placeholder is appended to the shared array,
            // where later callers will find it.
            if (obj == null) {
                obj = JSONObject()
                obj.put("type", "api")
                obj.put("success", false)
                resultTotalArr.put(obj)
            }
            // The entry's success flag is overwritten with this check's outcome, whatever it held
            // before.
            obj.put("success", itemResult.result == DiagnoseResultType.ITEM_SUCCESS)
            var info: JSONObject? = null
            // An existing info object is reused, so keys written by other checks survive and only
            // "private_network" is replaced.
            if (!obj.has("info")) {
                info = JSONObject()
            } else {
                info = obj.getJSONObject("info")
            }
            val netList = JSONArray()
            resultList?.forEach {
                val netJson = JSONObject()
                netJson.put("name", it.name)
                netJson.put("url", it.url)

                netJson.put("success", it.success)
                netJson.put("error", it.error)
                netJson.put("dns", it.dnsDelay)
                val ipList = it.dnsIps?.split(";")?.toTypedArray()
                val ips = JSONArray()
                ipList?.forEach { ip ->
                    ips.put(ip)
                }
                netJson.put("ip", ips)
                // A DNS-only result has no delay or jitter, so those keys are left out.
                netJson.put("delay", it.delay as Long?)
                netJson.put("jitter", it.jitter as Long?)
                netJson.put("telnet", it.telnet)
                netJson.put("traceroute", it.traceroute)
                netList.put(netJson)
            }
            info.put("private_network", netList)
            obj.put("info", info)
            return obj
        }
    }

    override fun getCheckType(): DiagnoseCheckType = DiagnoseCheckType.PRIVATE_NETWORK_CHECK

    /**
     * Shared by all per-entry coroutines of one run; it is created on first use in diagnose and
     * closed at the end of that run.
     */
    private var httpClient: OkHttpClient? = null
    override fun diagnose(
        ctx: Context,
        param: DiagnoseSession,
        bean: VpnInfoBean?,
        manager: VpnManager?
    ): DiagnoseItemResult {
        val itemRet = DiagnoseItemResult()
        itemRet.type = DiagnoseCheckType.PRIVATE_NETWORK_CHECK
        // The pre-check runs only when a DiagnoseConfigBean is cached under "diagnose_config";
        // without one, diagnosis always proceeds.
        MemoryCache.getInstance().cacheMap["diagnose_config"]?.let {
            if(it is DiagnoseConfigBean) {
                try {
                    val vpnStatus = manager?.getVpnStatus()
                    // A null manager, a null status or any state other than ConnStatusSuccess
                    // counts as not connected.
                    val needVpnStatus = vpnStatus?.entity?.status == ConnStatus.ConnStatusSuccess
                    if(it.privateNetworkEnableWithVpn && !needVpnStatus){
                        itemRet.result = DiagnoseResultType.ITEM_NOT_DIAGNOSE
                        itemRet.msg = ctx.getString(R.string.diagnose_private_network_after_vpn)
                        return itemRet
                    }
                } catch (e: Exception) {
                    // If reading the VPN state throws, the error is only logged and the check goes
                    // on as if no VPN were required.
                    Logger2.error("CheckPrivateNetworkItem","get vpn statue err", exception = e)
                }
            }
        }

        val getInfo = DiagnoseResultPrivateNetwork()
        val resultList = mutableListOf<DiagnoseNetworkItem>()
        var failCount = 0
        val failList = mutableListOf<DiagnoseNetworkItem>()
        val start = System.currentTimeMillis()
        if (httpClient == null) {
            httpClient = HttpsClientUtil.getHttpsClient(
                false,
                5
            )
        }

        //高并发
        runBlocking {
            // withContext returns only after every coroutine launched inside it has completed, so
            // the lists are complete when they are read below.
            withContext(Dispatchers.IO) {
                (param.privateNetworks as List<DiagnoseNetworkItem>).forEach { item ->
                    item.url?.let { item.host = URL(it).host }
                    // Each entry is diagnosed in its own coroutine, so entries run concurrently on
                    // the IO dispatcher.
                    launch {
                        val ret = diagnoseNetwork(item)
                        // The lock serializes updates to failList, failCount and resultList, which
                        // are plain non-thread-safe collections and an int.
                        synchronized(this@CheckPrivateNetworkItem){
                            if (!ret.success) {
                                failList.add(ret)
                                failCount++
                            }
                            // Results are added in completion order, not in the order of
                            // param.privateNetworks.
                            resultList.add(ret)
                        }
                    }
                }
            }
            val end = System.currentTimeMillis()
            val time = end - start
            Logger2.debug("CheckPrivateNetworkItem")
        }
        getInfo.resultList = resultList
        getInfo.failList = failList
        itemRet.info = getInfo
        // A single failing entry is enough to mark the whole item as ITEM_FAIL.
        if (failCount > 0) {
            itemRet.result = DiagnoseResultType.ITEM_FAIL
            itemRet.msg = ctx.getString(R.string.diagnose_private_network_fail)
        } else {
            itemRet.result = DiagnoseResultType.ITEM_SUCCESS
            itemRet.msg = ctx.getString(R.string.diagnose_network_ok)
        }
        itemRet.failCount = failCount
        HttpsClientUtil.close(httpClient)
        return itemRet
    }

    private suspend fun diagnoseNetwork(item: DiagnoseNetworkItem): DiagnoseNetworkItem {
        val ret = DiagnoseNetworkItem()
        ret.name = item.name
        ret.url = item.url

        // DNS检测
        var start = System.currentTimeMillis()
        // The lookup yields a semicolon-separated address string; null, blank, or no valid IPv4 or
        // IPv6 address among its parts each count as a DNS failure.
        val dns = Wireguard.dnsNslookup(item.host)
        var end = System.currentTimeMillis()
        var dnsDelay = (end - start)
        ret.dnsIps = dns
        ret.dnsDelay = "${dnsDelay}ms"
        ret.success = true
        if(null == dns){
            ret.dnsDiagnoseOk = false
            ret.success = false
            // The elapsed time decides the message: a null answer after 2500 ms reports a timeout,
            // while one after 300 ms reports a plain DNS failure.
            ret.failReason = TopGoApplication.instance.getString(if(dnsDelay > 2000) R.string.diagnose_selfcheck_dns_timeout else R.string.diagnose_selfcheck_dns_fail)
            return ret
        } else if(dns.trim { it <= ' ' }.isEmpty()){
            ret.dnsDiagnoseOk = false
            ret.success = false
            ret.failReason = TopGoApplication.instance.getString(if(dnsDelay > 2000) R.string.diagnose_selfcheck_dns_timeout else R.string.diagnose_selfcheck_dns_fail)
            return ret
        } else{
            val ips = dns.split(";")
            var hasIpv4OrIpv6 = false
            ips.forEach {
                if(IpUtils.isIpv4Address(it) || IpUtils.isIpv6StdAddress(it) || IpUtils.isIpv6CompressedAddress(it)){
                    hasIpv4OrIpv6 = true
                }
            }
            if(!hasIpv4OrIpv6){
                ret.dnsDiagnoseOk = false
                ret.success = false
                ret.failReason = TopGoApplication.instance.getString(if(dnsDelay > 2000) R.string.diagnose_selfcheck_dns_timeout else R.string.diagnose_selfcheck_dns_fail)
                return ret
            }
        }
        // An entry without a URL ends after the DNS step, so its delay, jitter, telnet and
        // traceroute stay unset.
        val url = item.url ?: return ret

        val delayList = mutableListOf<Long>()
        withContext(Dispatchers.IO){
            // Three GETs are launched concurrently, and their timings feed the delay and jitter
            // below.
            for (i in 1..3){
                launch {
                    val start = System.currentTimeMillis()
                    val result = httpClient?.let {
                        try{
                            val response = HttpsClientUtil.requestGetSyncWithException(it, url, null, null,true)
                            if (response == null) {
                                Logger2.error("CheckPrivateNetworkItem", "[-] http respnse is null")
                                ret.failReason =
                                    TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
                                Pair(false, "http response is null")
                            } else if (200 == response.code || 403 == response.code || !response.body!!.string().isNullOrEmpty()) {
                                Pair(true, "")
                            } else {
                                Logger2.error("CheckPrivateNetworkItem", "[-] http respnse code is not 200 or 403, code=${response.code}, url=$url")
                                ret.failReason =
                                    TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
                                Pair(false, "http response code = ${response.code}")
                            }
                        }catch (e : Exception){
                            Logger2.error("CheckPrivateNetworkItem", "[-] request error, url=$url", exception = e)
                            if (e is SocketTimeoutException) {
                                ret.failReason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_timeout)
                            } else {
                                ret.failReason = TopGoApplication.instance.getString(R.string.diagnose_reason_network_fail)
                            }
                            Pair(false, ret.failReason ?: "")
                        }

                    } ?: Pair(false, "")
                    // The elapsed time is recorded for failed attempts too, so the average
                    // includes them.
                    val end = System.currentTimeMillis()
                    synchronized(this@CheckPrivateNetworkItem){
                        delayList.add(end - start)
                    }
                    // Any failing attempt marks the whole entry as failed, and error keeps the
                    // message of whichever failing attempt wrote last.
                    if(!result.first){
                        ret.success = false
                        ret.apiDiagnoseOk = false
                        ret.error = result.second
                    }
                }
            }
        }
        // Each launched attempt adds exactly one sample, so the list holds three values; e.g. 100,
        // 120 and 140 ms average to 120.
        val delayAvg = delayList.average().toLong()
        ret.delay = delayAvg
        val jitterData = mutableListOf<Long>()
        delayList.forEach {
            val abs = abs(it - delayAvg)
            jitterData.add(abs)
        }
        // Jitter is the mean absolute deviation from the truncated average: deviations 20, 0 and
        // 20 give 13.33, stored as 13.
        val jitterAvg = jitterData.average().toLong()
        ret.jitter = jitterAvg

        // telnet
        Logger2.debug("CheckPrivateNetworkItem")
        // Telnet runs against the entry's URL even when the HTTP attempts failed.
        ret.telnet = NetworkUtils2.telnetUrl(url)

        // traceroute
        try {
            // A traceroute exception is only printed, which leaves traceroute null in the result.
            ret.traceroute = item.host?.let { TracerouteUtils.traceroute(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }
}
