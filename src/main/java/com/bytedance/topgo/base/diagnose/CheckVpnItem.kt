package com.bytedance.topgo.base.diagnose

import android.content.Context

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.utils.http.HttpsClientUtil
import com.bytedance.topgo.viewmodel.VpnLocationViewModel
import com.byteplus.sealsuite.R

import java.io.Serializable
import java.util.HashMap

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

import org.json.JSONArray
import org.json.JSONObject

import unnamed.DomainHelper
import unnamed.CardDiagnoseTask
import unnamed.DiagnoseCheck
import unnamed.DiagnoseSession
import unnamed.Logger2
import unnamed.NetworkUtils2
import com.google.gson.reflect.TypeToken

internal class CheckVpnItem : DiagnoseCheck {

    override fun getCheckType(): DiagnoseCheckType = DiagnoseCheckType.VPN_CHECK

    override fun diagnose(ctx: Context, param: DiagnoseSession, bean: VpnInfoBean?, vpnManager: VpnManager?): DiagnoseItemResult {
        val result = DiagnoseItemResult()
        result.type = DiagnoseCheckType.VPN_CHECK
        val resultCell = DiagnoseResultVpn()
        result.info = resultCell
        if (!CardDiagnoseTask.privateNetworkReachable) {
            result.msg = ctx.getString(R.string.diagnose_vpn_fail_get_location)
            result.suggest = ctx.getString(R.string.diagnose_vpn_suggest,
                    ctx.getString(R.string.app_name))
            result.result = DiagnoseResultType.ITEM_FAIL
            result.failCount = 1
            resultCell.vpnStatus = "disconnected"
            resultCell.vpnLocalIp = ""
            return result
        }
        var locationBeanList: List<VpnLocationBean>? = null
        var tryCount = 0
        // At most three GET attempts are made; a null response still counts as one because
        // tryCount is incremented before the null check.
        while (tryCount < 3) {
            // sync req vpn dot list
            val client = HttpsClientUtil.getHttpsClient(true)
            val url = ("${DomainHelper.getBaseUrl()}/api/vpn/list")
            val response = HttpsClientUtil.requestGetSync(client, url, null, null, true)
            tryCount++
            if (response == null) {
                // A null response skips the close calls below, so the client built on this attempt
                // is not closed here.
                continue
            }
            if (response.code == 200) {
                try {
                    // Any parse failure, including a null body, is caught and leaves
                    // locationBeanList unchanged, which leads to another attempt.
                    val responseBean = TopGoApplication.getGson().fromJson<BaseResponse<List<VpnLocationBean.VpnDotBean>>>(response.body!!.string(), VpnLocationListType().type)
                    VpnLocationViewModel.processDots(responseBean.data)
                    locationBeanList = VpnLocationViewModel.toLocations(responseBean.data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Response and client are closed on every non-null attempt, including non-200 codes
            // and parse failures, before the loop decides whether to retry.
            HttpsClientUtil.close(response)
            HttpsClientUtil.close(client)
            // A non-null but empty list also triggers a retry, yet after the third attempt an
            // empty list passes the null check below and continues as a valid location list.
            if (locationBeanList != null && !locationBeanList.isEmpty()) {
                break
            }
        }
        if (locationBeanList == null) {
            result.msg = ctx.getString(R.string.diagnose_vpn_fail_get_location)
            result.suggest = ctx.getString(R.string.diagnose_vpn_suggest,
                    ctx.getString(R.string.app_name))
            result.result = DiagnoseResultType.ITEM_FAIL
            result.failCount = 1
            resultCell.vpnStatus = "disconnected"
            resultCell.vpnLocalIp = ""
            resultCell.errorBuilder.append("Http error: GET /api/vpn/list")
            return result
        }
        // keep location list
        resultCell.vpnLocationBeans = locationBeanList

        // try ping dot
        Logger2.d("CheckVpnItem", "try ping dot")
        // Blocks the calling thread until every dot has been pinged, so the delays read later by
        // collectionInfo come from this run.
        runBlocking {
            val pingResult = async {
                VpnLocationPingManager.excuteSuspend(resultCell.vpnLocationBeans)
            }
            Logger2.d("CheckVpnItem", "pingResult = ${pingResult.await()}")
        }
        // check vpn status
        if (vpnManager == null) {
            Logger2.e("CheckVpnItem", "failed to diagnose vpn : vpnManager = $vpnManager", null)
            result.msg = ctx.getString(R.string.diagnose_vpn_fail)
            result.suggest = ctx.getString(R.string.diagnose_vpn_suggest,
                    ctx.getString(R.string.app_name))
            result.result = DiagnoseResultType.ITEM_FAIL
            result.failCount = 1
            resultCell.vpnStatus = "disconnected"
            resultCell.vpnLocalIp = ""
            resultCell.errorBuilder.append("failed to diagnose vpn : vpnManager = null ")
        }
        // Any exception while reading the nested status objects is recorded in errorBuilder and
        // reported as "disconnected" rather than aborting the diagnosis.
        try {
            if (vpnManager != null && vpnManager.vpnStatus != null) {
                if (vpnManager.vpnStatus.entity != null) {
                    resultCell.vpnInfoBean = vpnManager.vpnStatus
                    // Only ConnStatusSuccess counts as connected; any other code is appended to
                    // errorBuilder for the report.
                    if (vpnManager.vpnStatus.entity.status.code == ConnStatus.ConnStatusSuccess.code) {
                        resultCell.vpnStatus = "connected"
                        resultCell.vpnLocalIp = vpnManager.vpnStatus.entity.params.localAddr
                        resultCell.telnet = NetworkUtils2.telnetHostPort(vpnManager.vpnStatus.location.currentDotBean.vpnPort,
                                vpnManager.vpnStatus.location.currentDotBean.vpnIp)
                    } else {
                        resultCell.vpnStatus = "disconnected"
                        resultCell.vpnLocalIp = ""
                        resultCell.errorBuilder.append("error code ").append(vpnManager.vpnStatus.entity.status.code)
                    }
                } else {
                    resultCell.vpnStatus = "disconnected"
                    resultCell.vpnLocalIp = ""
                }
            } else {
                resultCell.vpnStatus = "disconnected"
                resultCell.vpnLocalIp = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resultCell.vpnStatus = "disconnected"
            resultCell.vpnLocalIp = ""
            resultCell.errorBuilder.append(e.toString())
        }
        // verify vpn connection with api ip
        var ok = 0
        if (vpnManager != null) {
            // Dots are probed in list order and each probed address is recorded in vpnServerMap,
            // so the map holds every failure up to and including the first success.
            out@ for (bean in locationBeanList) {
                for (dot in bean.vpnDotBeans) {
                    try {
                        // detect with vpn location api address
                        val check = vpnManager.checkVpnServer(dot.apiIp, dot.apiPort.toString())
                        // The key uses apiIpAdjustV6 while the probe uses apiIp, so the displayed
                        // address may differ from the one passed to checkVpnServer.
                        resultCell.vpnServerMap[dot.apiIpAdjustV6 + ":" + dot.apiPort] = check
                        if (check) {
                            ok++
                            break@out // one reachable server is enough
                        }
                    } catch (e: Exception) {
                        Logger2.e("CheckVpnItem", "failed to checkVpnConnection", e)
                    }
                }

            }
        }
        // Success depends only on reaching at least one api server, not on the connection status
        // found above.
        if (ok != 0) {
            result.msg = ctx.getString(R.string.diagnose_vpn_ok)
            result.result = DiagnoseResultType.ITEM_SUCCESS
            result.failCount = 0
        } else {
            result.msg = ctx.getString(R.string.diagnose_vpn_fail)
            result.suggest = ctx.getString(R.string.diagnose_vpn_suggest,
                    ctx.getString(R.string.app_name))
            result.result = DiagnoseResultType.ITEM_FAIL
            result.failCount = 1
            resultCell.errorBuilder.append(result.msg)
        }
        return result
    }

    /**
     * Concrete subclass so the generic response type is kept at runtime for Gson deserialization.
     */
    class VpnLocationListType : TypeToken<BaseResponse<List<VpnLocationBean.VpnDotBean>>>()

    // diagnose result vpn
    internal class DiagnoseResultVpn : Serializable, IItemResult {
        // vpn status
        var vpnStatus: String? = null
        // vpn local ip
        var vpnLocalIp: String? = null
        // vpn info
        var vpnInfoBean: VpnInfoBean? = null
        // vpn location list
        var vpnLocationBeans: List<VpnLocationBean>? = null
        // vpn server connection linked map
        // k = ip:port  v = linked
        var vpnServerMap: MutableMap<String, Boolean> = HashMap()
        // telnet result of the current vpn dot, reported in ms
        var telnet: String? = null

        /**
         * Collects error text across diagnose and collectionInfo; it is emitted as "error" only
         * when not empty.
         */
        var errorBuilder: StringBuilder = StringBuilder()

        companion object {
            private val logTag: String = DiagnoseResultVpn::class.java.simpleName
        }

        /**
         * Reuses an existing "vpn" entry in resultTotalArr if present, otherwise appends a new
         * one, so repeated calls do not add duplicate entries; "info" is rebuilt on each call.
         */
        override fun collectionInfo(ctx: Context, itemResult: DiagnoseItemResult, resultTotalArr: JSONArray): JSONObject {
            var isUpdate = false
            var resultJson = JSONObject()
            for (i in 0 until resultTotalArr.length()) {
                // If no entry has type "vpn", resultJson is left holding the last scanned object,
                // so the !isUpdate branch below must replace it before anything is written.
                resultJson = resultTotalArr.optJSONObject(i)
                if ("vpn" == resultJson.optString("type")) {
                    isUpdate = true
                    break
                }
            }
            try {
                if (!isUpdate) {
                    resultJson = JSONObject()
                    resultJson.put("type", "vpn")
                    resultJson.put("success", false)
                    resultTotalArr.put(resultJson)
                }
                resultJson.put("success", itemResult.result == DiagnoseResultType.ITEM_SUCCESS)

                val dataJson = JSONObject()
                resultJson.put("info", dataJson)

                val vpnServerListArray = JSONArray()
                dataJson.put("list", vpnServerListArray)

                if (vpnLocationBeans != null) {
                    if (!vpnLocationBeans!!.isEmpty()) {
                        // Stays -1 when no current dot is known, so no dot id matches and
                        // telnetTimeMill stays 0.
                        var currentLocation = -1
                        var telnetTimeMill: Long = 0
                        for (location in vpnLocationBeans!!) {
                            // The current dot id comes from vpnInfoBean and is the same for every
                            // location, so it is read again on each outer iteration with the same
                            // outcome.
                            vpnInfoBean?.location?.currentDotBean?.let {
                                currentLocation = it.id
                            }
                            for (dot in location.vpnDotBeans) {
                                val vpnServerJson = JSONObject()
                                vpnServerListArray.put(vpnServerJson)

                                vpnServerJson.put("id", dot.id)
                                vpnServerJson.put("name", dot.name)
                                vpnServerJson.put("delay", dot.delay.toString() + "ms")
                                // The ping delay of the current dot becomes the "http" value, for
                                // example a delay of 35 gives "35ms".
                                if (dot.id == currentLocation) {
                                    telnetTimeMill = dot.delay
                                }
                            }
                        }
                        dataJson.put("status", vpnStatus)
                        val info = vpnInfoBean
                        if (info != null) {
                            dataJson.put("mode", info.mode.name)
                            dataJson.put("server", info.location.name)
                            if (info.location.currentDotBean != null)
                                dataJson.put("http", telnetTimeMill.toString() + "ms")
                            // The "ms" suffix is appended to the string as stored; when telnet is
                            // null the output is "nullms".
                            dataJson.put("telnet", telnet + "ms")
                        }
                    } else {
                        // Both empty and null location lists add this text, so "error" is always
                        // present when no locations were loaded.
                        errorBuilder.append("Unable to get VPN Locations.\n")
                    }
                } else {
                    errorBuilder.append("Unable to get VPN Locations.\n")
                }

                if (errorBuilder.isNotEmpty()) {
                    dataJson.put("error", errorBuilder.toString())
                }
            } catch (e: Exception) {
                Logger2.e(logTag, "failed to new jsonobject", e)
            }
            return resultJson
        }
    }
}
