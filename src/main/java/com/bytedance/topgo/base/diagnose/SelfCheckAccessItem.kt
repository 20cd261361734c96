/*
 * Runs a self-access check against the URL held by the user's diagnose bean and merges the outcome
 * into a diagnose report. diagnose makes up to three timed GET requests on an IO dispatcher, then
 * records average delay, jitter, a telnet result and a traceroute into a DiagnoseResultSelfAccess.
 * That holder becomes the DiagnoseItemResult's info. Its collectionInfo later writes the same
 * values into the "advance" entry of the report JSON.
 */
package com.bytedance.topgo.base.diagnose

import android.content.Context

import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.byteplus.sealsuite.R

import java.io.Serializable
import java.net.MalformedURLException
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import unnamed.DiagnoseCheck
import unnamed.DiagnoseSession

import unnamed.Logger2
import unnamed.NetworkUtils2
import unnamed.TracerouteUtils

class SelfCheckAccessItem(
    val selfBean: UserSelfDiagnoseBean
) : DiagnoseCheck {
    private val CYCLE_COUNT = 3
    private val TAG = "SelfCheckAccessItem"


    /**
     * Serializable result holder; isSuccess starts true and is only cleared when a request attempt
     * fails.
     */
    class DiagnoseResultSelfAccess : Serializable, IItemResult {
        var url: String? = null
        var isSuccess: Boolean = true
        var delay: Long = 0
        var jitter: Long = 0
        var error: String? = null
        var length: Long = 0
        var telnet: String? = null
        var traceroute: String? = null
        override fun collectionInfo(
            ctx: Context,
            itemResult: DiagnoseItemResult,
            resultTotalArr: JSONArray
        ): JSONObject {
            // Stays null unless an entry with type "advance" is found; the first match wins.
            var urlObj: JSONObject? = null
            try {
                // 查找 type 为 advance 的项
                val length = resultTotalArr.length()
                for (i in 0 until length) {
                    val obj = resultTotalArr.optJSONObject(i)
                    val type = obj.optString("type")
                    if ("advance" == type) {
                        urlObj = obj
                        break
                    }
                }
                if (urlObj == null) {
                    throw Exception("not found title:url item")
                }
                // Read before "success" is written; the API details go inside this object, not at
                // the top level of the entry.
                var urlObjInfo = urlObj.optJSONObject("info")

                urlObj?.let {
                    it.put(
                        "success",
                        isSuccess
                    )
                }
                // When the entry has no "info" object, only the top-level "success" flag is
                // written.
                if (urlObjInfo != null) {
                    val item = JSONObject()
                    urlObjInfo.put("api", item)
                    item.put("url", url)
                    item.put("success", isSuccess)
                    item.put("delay", delay)
                    item.put("error", error)
                    // The telnet value is suffixed with "ms" here, so telnetUrl is expected to
                    // return a bare number; jitter and length are not written.
                    item.put("telnet", "${telnet}ms")
                    item.put("traceroute", traceroute)
                }
            } catch (e: Exception) {
                Logger2.logError("SelfCheckAccessItem", "failed to new jsonobject", e)
            }
            return urlObj!!
        }
    }

    override fun getCheckType(): DiagnoseCheckType {
        return DiagnoseCheckType.ACCESS_SELFCHECK
    }

    /**
     * Blocks the calling thread until all network probes finish, so it should not be called on the
     * main thread.
     */
    override fun diagnose(
        ctx: Context,
        param: DiagnoseSession,
        bean: VpnInfoBean?,
        manager: VpnManager?
    ): DiagnoseItemResult {
        val result = DiagnoseItemResult()
        result.setType(DiagnoseCheckType.ACCESS_SELFCHECK)

        val item = DiagnoseResultSelfAccess()
        result.setInfo( item)
        item.url = selfBean.getUrl()

        runBlocking {
            withContext(Dispatchers.IO) {
                // A null URL skips every probe, leaving isSuccess true so the item is reported as
                // a success.
                item.url?.let {
                    val delays = ArrayList<Long>()
                    // Each attempt is timed from before the request to after the response is
                    // judged, so reading the body counts toward the delay.
                    for (i in 1..CYCLE_COUNT) {
                        val startTime = System.currentTimeMillis()
                        val ret: Pair<Boolean, String> = try {
                            val response = HttpsClientUtil.requestGetSyncWithException(
                                HttpsClientUtil.getHttpsClient(false, 5), it, null, null, true
                            )
                            if (response == null) {
                                Logger2.logError(TAG, "[-] http respnse is null", null)
                                Pair(false, "http response is null")
                            } else if (200 != response.code && response.body!!.string().isNullOrEmpty()) {
                                Pair(false, "http response code = " + response.code)
                            } else {
                                Pair(true, "")
                            }
                        } catch (e: Exception) {
                            Pair(false, "http request exception = $e ")
                        }
                        // The delay of a failing attempt is still recorded before the loop stops,
                        // so the average includes it.
                        delays.add(System.currentTimeMillis() - startTime)
                        if (!ret.first) {
                            item.isSuccess = false
                            item.error = ret.second
                            break
                        }
                    }

                    // Delays are in milliseconds; the average is truncated toward zero by toLong.
                    val avg = delays.average().toLong()
                    item.delay = avg
                    val jitter = ArrayList<Long>()
                    for (delay in delays) {
                        jitter.add(Math.abs(delay - avg))
                    }
                    // Jitter is the mean absolute deviation from the average, e.g. delays 100,
                    // 120, 140 give avg 120, deviations 20, 0, 20 and jitter 13 after truncation.
                    item.jitter = jitter.average().toLong()
                    //------------------telnet----------
                    Logger2.logDebug(TAG)
                    // Telnet and traceroute still run after a failed request, so failure reports
                    // keep the network details.
                    item.telnet = NetworkUtils2.telnetUrl(it)
                    //-------------------traceroute----------
                    try {
                        // Only the host part of the URL is traced; a malformed URL leaves
                        // traceroute null.
                        val netUrl = URL(it)
                        item.traceroute = TracerouteUtils.traceroute(netUrl.host)
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    }
                }
                Logger2.logDebug(TAG)
            }
        }

        // failCount is set only on failure; the success branch does not touch it.
        if (!item.isSuccess) {
            result.failCount = 1
            result.setResult(DiagnoseResultType.ITEM_FAIL)
            result.setMsg(ctx.getString(R.string.diagnose_self_access_fail))
        } else {
            item.isSuccess = true
            result.setResult(DiagnoseResultType.ITEM_SUCCESS)
            result.setMsg(ctx.getString(R.string.diagnose_self_access_ok))
        }

        return result
    }
}
