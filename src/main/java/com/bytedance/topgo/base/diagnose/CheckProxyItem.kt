/*
 * Diagnoses proxy trouble for the VPN client. CheckProxyItem.diagnose marks the check failed when
 * a proxy error has been reported or another VPN is active, and attaches a DiagnoseResultProxy as
 * the result's info. Later, collectionInfo on that object reads the system proxy settings and the
 * Wi-Fi PAC URL and writes them into a shared JSON array under a "proxy" entry. The isOtherVpnOpen
 * flag carries the VPN finding from diagnose into that report, so diagnose has to run before
 * collectionInfo.
 */
package com.bytedance.topgo.base.diagnose

import android.content.Context
import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnManager
import com.bytedance.topgo.bean.VpnInfoBean
import com.byteplus.sealsuite.R
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject
import unnamed.DiagnoseCheck
import unnamed.DiagnoseSession
import unnamed.DiagnoseUtils
import unnamed.NetworkUtils2

class CheckProxyItem : DiagnoseCheck {

    override fun getCheckType(): DiagnoseCheckType {
        return DiagnoseCheckType.PROXY_CHECK
    }

    override fun diagnose(
        ctx: Context,
        param: DiagnoseSession,
        bean: VpnInfoBean?,
        manager: VpnManager?
    ): DiagnoseItemResult {
        val result = DiagnoseItemResult()
        result.type = DiagnoseCheckType.PROXY_CHECK
        val proxy = DiagnoseResultProxy()
        result.info = proxy

        // step 1: check whether a proxy error has been reported
        var hasSDKError = DiagnoseUtils.hasProxyError()

        // step 2: check whether other vpns used except ours
        var otherVpnUsed = false
        // The other-VPN probe runs only when our own connection is missing or not in the success
        // state; while it is connected, otherVpnUsed stays false.
        if (manager == null || manager.vpnStatus == null || manager.vpnStatus.entity == null
            || manager.vpnStatus.entity.status.code != ConnStatus.ConnStatusSuccess.code) {
            otherVpnUsed = NetworkUtils2.isVpnActive(ctx)
        }
        proxy.isOtherVpnOpen = otherVpnUsed
        result.result = if (hasSDKError) DiagnoseResultType.ITEM_FAIL else DiagnoseResultType.ITEM_SUCCESS
        result.failCount = if (hasSDKError) 1 else 0
        // A reported proxy error outranks another active VPN. Both give ITEM_FAIL with failCount
        // 1, but each has its own message, and both messages include the app name.
        if (hasSDKError) {
            result.result = DiagnoseResultType.ITEM_FAIL
            result.failCount = 1
            result.msg = ctx.getString(
                R.string.diagnose_proxy_check_fail,
                TopGoApplication.instance.getString(R.string.app_name)
            )
        } else if (otherVpnUsed) {
            result.result = DiagnoseResultType.ITEM_FAIL
            result.failCount = 1
            result.msg = ctx.getString(
                R.string.diagnose_proxy_vpn_check_fail,
                TopGoApplication.instance.getString(R.string.app_name)
            )
        } else {
            result.result = DiagnoseResultType.ITEM_SUCCESS
            result.failCount = 0
            result.msg = ctx.getString(R.string.diagnose_proxy_check_success)
        }
        return result
    }

    class DiagnoseResultProxy : Serializable, IItemResult {
        companion object {
            private const val logTag = "DiagnoseResultProxy"
        }

        /**
         * putProxyParams fills this map on each collectionInfo call, and a "proxy_ip" key in it
         * marks the proxy as enabled.
         */
        private val proxyMap = HashMap<String, String>()
        var isOtherVpnOpen = false
        override fun collectionInfo(ctx: Context, itemResult: DiagnoseItemResult, resultTotalArr: JSONArray): JSONObject {
            NetworkUtils2.putProxyParams(proxyMap)
            val pacFile = NetworkUtils2.getWifiPacUrl(ctx)

            var jsonObj: JSONObject? = null
            // An existing entry of type "proxy" is reused, so calling this again updates that
            // entry instead of adding a second one.
            for (i in 0 until resultTotalArr.length()) {
                val item = resultTotalArr.optJSONObject(i)
                if ("proxy" == item!!.optString("type")) {
                    jsonObj = item
                    break
                }
            }
            // With no such entry, a placeholder with success false is appended first, so the array
            // keeps the entry even if filling it fails below.
            if (jsonObj == null) {
                try {
                    jsonObj = JSONObject()
                    jsonObj.put("type", "proxy")
                    jsonObj.put("success", false)
                    resultTotalArr.put(jsonObj)
                } catch (e: Exception) {
                    DiagnoseUtils.logError(logTag, "failed to new jsonobject", e)
                    return jsonObj!!
                }
            }

            try {
                jsonObj!!.put("success", itemResult.result == DiagnoseResultType.ITEM_SUCCESS)
                val infoObj = JSONObject()
                jsonObj.put("info", infoObj)
                val proxyInfoObj = JSONObject()
                infoObj.put("proxy", proxyInfoObj)
                // If proxy_ip is absent and the PAC URL is empty, enable is false and no nested
                // info object is written. A non-empty PAC URL alone makes enable true.
                val enableProxy = proxyMap["proxy_ip"] != null || !TextUtils.isEmpty(pacFile)
                proxyInfoObj.put("enable", enableProxy)
                proxyInfoObj.put("vpn", isOtherVpnOpen)
                if (enableProxy) {
                    val contentInfoObj = JSONObject()
                    proxyInfoObj.put("info", contentInfoObj)
                    proxyMap.entries.forEach {
                        contentInfoObj.put(it.key, it.value)
                    }
                    contentInfoObj.put("pac_file", pacFile)
                    DiagnoseUtils.logInfo(logTag)
                }
            } catch (e: Exception) {
                DiagnoseUtils.logError(logTag, "failed to new jsonobject", e)
            }

            return jsonObj!!
        }
    }
}
