/*
 * Fetches the VPN location list from the server and falls back to a cached copy of the last
 * successful response, keyed by the lowercase MD5 of the request path. Results go to
 * vpnLocationList and to optional callbacks. When the tunnel is connected on the "Auto" location,
 * it compares the delay of the node in use against the fastest pinged node and posts a
 * NetworkChangedEvent if the gap passes a threshold. It also loads a node's export list into
 * vpnExports.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.UnifiedVpnRouter
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.bean.VpnExportListInfoBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiService
import unnamed.ApiServiceFactory
import unnamed.BaseViewModel
import unnamed.CacheManager
import unnamed.LiveData2
import unnamed.Logger2
import unnamed.Md5Util
import unnamed.NetworkChangedEvent
import unnamed.VpnLocationUtils
import unnamed.VpnNodeApi
import unnamed.VpnNodeServiceFactory
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class VpnLocationViewModel(application: Application) : BaseViewModel(application) {
    val api: ApiService by lazy { ApiServiceFactory.createService(ApiService::class.java) }
    val vpnNodeApi: VpnNodeApi by lazy { VpnNodeServiceFactory.DEFAULT_VALUE.createService(VpnNodeApi::class.java) }
    var mCloudNodeBean: VpnLocationBean? = null

    /**
     * Set by getServerLocations only when updateList is true. Its emptiness also decides whether
     * that method falls back to the cache.
     */
    var vpnLocationList = LiveData2<List<VpnLocationBean>>()

    /**
     * Filled through the base launch helper called in getVpnExports.
     */
    var vpnExports = LiveData2<VpnExportListInfoBean>()

    /**
     * Takes the dot from the "Auto" location's dot list whose name equals the given bean's name,
     * so its delay comes from the cached list. Returns null if the bean is null, there is no
     * "Auto" entry, or no name matches.
     */
    private fun getCurrentDot(list: List<VpnLocationBean>, minDot: VpnLocationBean.VpnDotBean?): VpnLocationBean.VpnDotBean? {
        if (minDot == null)  return null
        val autoVpnLocation = list.find { it.name == "Auto" }
        autoVpnLocation?.also {
            it.vpnDotBeans?.forEach { dot ->
                if (minDot.name == dot.name) {
                    return dot
                }
            }
        }
        return null
    }

    /**
     * Keeps the "Auto" dot with the smallest positive delay; delays of zero or less are skipped.
     * With delays 0, 120 and 80 it returns the 80 dot. Because the comparison is strict, the first
     * of two equal delays wins.
     */
    private fun getMinDelayDot(list: List<VpnLocationBean>): VpnLocationBean.VpnDotBean? {
        var bestDot: VpnLocationBean.VpnDotBean? = null
        val autoVpnLocation = list.find { it.name == "Auto" }
        autoVpnLocation?.also {
            it.vpnDotBeans?.forEach { dot ->
                val needSave = dot.delay > 0 && (bestDot == null || dot.delay < bestDot!!.delay)
                if (needSave) {
                    bestDot = dot
                }
            }
        }
        return bestDot
    }

    /**
     * Reading the router status can throw; that is logged and treated as no status. Any case other
     * than a successful connection on "Auto" clears the stored ping result.
     */
    fun performPingResult() {
        val vpnInfoBean: VpnInfoBean? = try {
            val unifiedVpnRouter = UnifiedVpnRouter.getInstance(true, true)
            unifiedVpnRouter.currentStatus
        } catch (e: Exception) {
            Logger2.error(logTag, "[-] get vpn status error = ", e)
            null
        }
        var ready = false
        if (vpnInfoBean != null) {
            ready = vpnInfoBean.entity?.status == ConnStatus.ConnStatusSuccess
        }
        val location = vpnInfoBean?.location
        if (ready && location != null && location.name == "Auto") {
            val vpnLocBeans = VpnLocationCacheManager.vpnLocBeans
            val minPingDot = vpnLocBeans?.let { getMinDelayDot(it) }
            // check if current use of more delay than now
            val currentDot = vpnLocBeans?.let { getCurrentDot(it, location.currentDotBean) }
            Logger2.verbose(logTag, "network changed current use name = ${currentDot?.name} delay = ${currentDot?.delay}" +
                    "  now minDelayDot name = ${minPingDot?.name} delay = ${minPingDot?.delay}")
            if (minPingDot != null && currentDot != null) {
                val isNeedCheck = VpnLocationPingManager.notifyEnable
                if (isNeedCheck) {
                    // The modulo turns 100 into 0. Example: current delay 200 with percent 30
                    // gives 200*30/100 = 60; with notifyThreshold 50 the threshold is 60. A best
                    // node at 130 differs by 70, which is at least 60, so the event is posted.
                    val percentThreshold = VpnLocationPingManager.notifyThresholdPercent % 100
                    val percentThresholdValue = currentDot.delay * percentThreshold / 100
                    val delayThreshold = VpnLocationPingManager.notifyThreshold
                    val threshold = maxOf(percentThresholdValue.toInt(), delayThreshold)
                    if (minPingDot.name != currentDot.name
                        && threshold > 0
                        && (currentDot.delay - minPingDot.delay) >= threshold) { // ping change need notify user
                        Logger2.verbose(logTag, "notify network change")
                        EventBus.getDefault().post(NetworkChangedEvent())
                    }
                }
            }
            // reload the locations and hand them to the cache manager
            getServerLocations(false, { data -> saveNetworkLocations(data) })
        } else {
            VpnLocationPingManager.clearUsePingResult()
        }
    }

    /** A reloaded location list goes to the cache manager; an empty or missing one is ignored. */
    fun saveNetworkLocations(data: List<VpnLocationBean>?) {
        if (!data.isNullOrEmpty()) {
            VpnLocationCacheManager.setNetworkVpnLocBeans(data)
        }
    }


    /**
     * Single-callback overload that always updates vpnLocationList.
     */
    fun getServerLocations(block: ((List<VpnLocationBean>?) -> Unit)? = null) {
        getServerLocations(true, block)
    }

    fun getServerLocations(
        updateList: Boolean = true,
        block: ((List<VpnLocationBean>?) -> Unit)? = null,
        failed: ((error: Throwable) -> Unit)? = null
    ) {

        val api = "/api/vpn/list"
        // Same key as in getServerLocationsSync, so both read and write one cache entry.
        val apiKey = Md5Util.getStringMd5(api).lowercase(Locale.ROOT)
        viewModelScope.launch {
            // Records whether block has received a list, so the final null call only happens when
            // nothing was delivered.
            var delivered = false
            try {
                val response = withContext(Dispatchers.IO) {
                    this@VpnLocationViewModel.api.getVpnList()
                }
                Logger2.verbose(logTag, "[+] get locatons : " + TopGoApplication.getGson().toJson(response))
                if (response.code == 0) {
                    // Only responses with code 0 are cached, so the cache holds the last
                    // successful list.
                    CacheManager.instance().value?.putCache(response, apiKey)
                    // The block returns response.data itself rather than the resolver's result, so
                    // resolvedData is the same list, logged after resolution.
                    val resolvedData = withContext(Dispatchers.IO) {
                        VpnLocationUtils.resolveDomainIps(response.data)
                        response.data
                    }
                    Logger2.verbose(logTag, "[+] get locations for domain resolve : " + TopGoApplication.getGson().toJson(resolvedData))
                    val vpnLocationBeans = VpnLocationUtils.buildLocationList(response.data)
                    delivered = true
                    // The callback runs before the LiveData update.
                    block?.invoke(vpnLocationBeans)
                    if (updateList) vpnLocationList.value = vpnLocationBeans
                } else {
                    val actionError =  ActionError(response.code, response.message, response.action)
                    // For a non-zero code, failed runs before handleNetworkError; in the catch
                    // branch the order is reversed.
                    failed?.invoke(actionError)
                    handleNetworkError(actionError, null, false)
                }
            } catch (e: Throwable) {
                Logger2.error(logTag, "request error", e)
                handleNetworkError(e, null, false)
                failed?.invoke(e)
            }

            // This runs whenever the LiveData is still empty, including after a success with
            // updateList false. In that case block can be invoked a second time, with the cached
            // list.
            if (vpnLocationList.value.isNullOrEmpty()) {
                val vpnLocationBeans = getCachedServerLocations(apiKey)
                if (vpnLocationBeans != null) {
                    delivered = true
                    if (updateList) vpnLocationList.value = vpnLocationBeans
                    block?.invoke(vpnLocationBeans)
                }
            }
            // the callback always gets an answer, null when nothing could be loaded
            if (!(delivered)) {
                val vpnLocationBeans: MutableList<VpnLocationBean>? = null
                block?.invoke(vpnLocationBeans)
            }
        }
    }

    /**
     * Suspending variant with no domain resolution and no LiveData or callbacks. A non-zero code
     * or an exception returns the cached list instead, or null.
     */
    suspend fun getServerLocationsSync(): List<VpnLocationBean>? {
        val api = "/api/vpn/list"
        val apiKey = Md5Util.getStringMd5(api).lowercase(Locale.ROOT)
        try {
            val response = withContext(Dispatchers.IO) {
                this@VpnLocationViewModel.api.getVpnList()
            }
            if (response.code == 0) {
                CacheManager.instance().value?.putCache(response, apiKey)
                val vpnLocationBeans = VpnLocationUtils.buildLocationList(response.data)
                return vpnLocationBeans
            } else {
                return getCachedServerLocations(apiKey)
            }
        } catch (e: Throwable) {
            Logger2.error(logTag, "getServerLocationsSync error", e)
            return getCachedServerLocations(apiKey)
        }
    }


    /**
     * Reads and casts the cached response on the IO dispatcher. Returns null when there is no
     * cache manager instance, no entry, a non-zero code, or buildLocationList yields null.
     */
    private suspend fun getCachedServerLocations(
        apiKey: String
    ): List<VpnLocationBean>? {
        val cacheData: BaseResponse<List<VpnLocationBean.VpnDotBean>> = withContext(Dispatchers.IO) {
            CacheManager.instance().value?.getCache(apiKey, object : TypeToken<BaseResponse<List<VpnLocationBean.VpnDotBean>>>() {
            }.type) as BaseResponse<List<VpnLocationBean.VpnDotBean>>?
        } ?: return null
        // 从缓存中拿到的
        if (cacheData.code == 0) {
            // As in getServerLocations, the resolver runs for its side effects and cacheData.data
            // is returned unchanged.
            val resolvedData = withContext(Dispatchers.IO) {
                VpnLocationUtils.resolveDomainIps(cacheData.data)
                cacheData.data
            }
            val vpnLocationBeans = VpnLocationUtils.buildLocationList(cacheData.data) ?: return null
            Logger2.verbose(logTag, "cache dns resolve data = " + resolvedData)
            Logger2.verbose(logTag, "cache data = $cacheData")
            return vpnLocationBeans
        }
        return null
    }

    fun getVpnExports(apiIp: String, port: Int, failed: ((error: Throwable) -> Unit)? = null) {
        // The URL is built from getApiUrl for the given ip and port, with "/vpn/export" appended.
        val url = VpnLocationBean.getApiUrl(apiIp, port) + "/vpn/export"
        // Passes the request, the vpnExports LiveData and the failure callback to the base class's
        // launch helper.
        launch(
            {
                vpnNodeApi.getVpnExportListInfo(
                    url
                )
            }, vpnExports, failed
        )
    }


    companion object {
        /**
         * Tag used by every log call in this class.
         */
        const val logTag = "VpnLocationViewModel"
    }
}
