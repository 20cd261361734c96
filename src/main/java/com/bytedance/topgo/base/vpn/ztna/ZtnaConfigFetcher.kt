/*
 * Fetches ZTNA settings, traffic configuration and server lists through the ZtnaApi service,
 * reports connection status, and serializes fetched beans to JSON. Each fetch gets the service
 * from getApi, catches exceptions and returns them as a ZtnaFetchResult with a numeric network
 * error code instead of throwing. Only the server list path keeps state: a successful, non-empty
 * list is written to the injected cache store, and a later non-zero response code or exception
 * falls back to that stored list when it is still usable.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.ZtnaConnUpdateBean
import com.bytedance.topgo.bean.ZtnaServerListBean
import com.bytedance.topgo.bean.ZtnaSettingBean
import com.bytedance.topgo.bean.ZtnaTrafficConfigBean
import com.bytedance.topgo.source.ZtnaApi
import com.google.gson.Gson
import retrofit2.HttpException
import kotlinx.coroutines.Dispatchers
import unnamed.CoroutineRunner
import unnamed.Logger2

/**
 * The cache store and the two log hooks are constructor parameters with defaults; only the server
 * list methods and their cache helpers call the hooks, while the other methods log through Logger2
 * directly.
 */
class ZtnaConfigFetcher(
    private val serverListCache: ZtnaServerListCacheStore = ZtnaNodeCache(),
    private val logInfo: (String) -> Unit = { message ->
        logConfigInfo(message)
    },
    private val logError: (String, Throwable?) -> Unit = { message, throwable ->
        Logger2.error(TAG, message, throwable)
    },
) {
    // Delegates to the private overload, passing the service returned by getApi.
    suspend fun fetchSetting(): ZtnaFetchResult<ZtnaSettingBean> {
        return fetchSetting(getApi())
    }

    suspend fun fetchTrafficConfig(
        dnsList: List<String>,
        ipList: List<String>,
        ssid: String?,
    ): ZtnaFetchResult<ZtnaTrafficConfigBean> {
        Logger2.info(
            TAG,
            " (ztna) [ZTNA] fetchTrafficConfig begin, dnsCount=${dnsList.size}, ipCount=${ipList.size}, ssid=${ssid ?: "null"}"
        )
        val dnsListString = dnsList.filterNot {
            it.isNullOrBlank()
        }.joinToString(",").takeIf { it.isNotBlank() }
        val ipListString = ipList.filterNot {
            it.isNullOrBlank()
        }.joinToString(",").takeIf { it.isNotBlank() }

        return try {
            val api = getApi()
            val response = api.getZtnaTrafficConfig(
                dnsListString,
                ipListString,
                ssid,
            )
            Logger2.info(TAG, " (ztna) fetchTrafficConfig resp=${TopGoApplication.getGson().toJson(response)}")
            // The result is built before the code check, so a non-zero code still comes back as
            // its converted result; the branch below only chooses the log line.
            val result = ZtnaFetchResultKt.toFetchResult(response)
            if (response.code == 0) {
                Logger2.info(TAG, " (ztna) [ZTNA] fetchTrafficConfig ok, appDetails=${response.data?.appDetails?.size ?: -1}")
            } else {
                Logger2.error(TAG, " (ztna) fetchTrafficConfig(with network) failed: code=${response.code} msg=${response.message}", null)
            }
            result
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) fetchTrafficConfig(with network) error", e)
            // HTTP errors are reported as 21020000 + status code
            if (e is HttpException) {
                ZtnaFetchResultKt.networkErrorFetchResult(e.code() + 21020000, e.message ?: "fetchTrafficConfig error")
            } else {
                // Any non-HTTP exception maps to the single fixed code 21021001, with the
                // exception message or a default text when that is null.
                ZtnaFetchResultKt.networkErrorFetchResult(21021001, e.message ?: "fetchTrafficConfig error")
            }
        }
    }

    suspend fun fetchServerList(
        transports: List<String>,
        ipList: List<String>,
        nodeGroup: String?,
    ): ZtnaFetchResult<ZtnaServerListBean> {
        return fetchServerList(getApi(), transports, ipList, nodeGroup)
    }

    // Failures are logged and swallowed, and the response code is only logged, so callers get no
    // signal whether the update was accepted.
    suspend fun reportConnStatus(
        deviceId: String,
        internalIp: String,
        status: Int,
    ) {
        try {
            Logger2.info(TAG, " (ztna) [ZTNA] reportConnStatus begin, status=$status, internalIp=$internalIp")
            val api = getApi()
            val bean = ZtnaConnUpdateBean()
            bean.deviceId = deviceId
            bean.internalIp = internalIp
            bean.status = status
            val response = api.updateZtnaConn(bean)
            Logger2.info(TAG, " (ztna) reportConnStatus status=$status code=${response.code}")
        } catch (error: Exception) {
            Logger2.error(TAG, " (ztna) reportConnStatus error", error)
        }
    }

    fun reportConnStatusSync(
        deviceId: String,
        internalIp: String,
        status: Int,
    ) {
        // Runs the suspend report through CoroutineRunner.runBlocking on Dispatchers.Default so
        // code without a coroutine can send it; reportConnStatus catches its own exceptions, so a
        // network failure does not propagate here.
        CoroutineRunner.runBlocking(
            context = Dispatchers.Default,
            block = {
                reportConnStatus(deviceId, internalIp, status)
            }
        )
    }

    fun buildRoutingPolicyJson(trafficConfig: ZtnaTrafficConfigBean): String {
        return gson.toJson(trafficConfig)
    }

    fun extractRoutes(trafficConfig: ZtnaTrafficConfigBean): List<String> {
        // Keeps only addresses whose addressType is exactly "ip" and flattens their address lists,
        // so one app with an "ip" entry holding [a, b] and a "domain" entry yields [a, b].
        return trafficConfig.appDetails.flatMap { app ->
            app.addresses.filter { it.addressType == "ip" }.flatMap { it.address }
        }
    }

    fun buildSettingJson(setting: ZtnaSettingBean): String {
        return gson.toJson(setting)
    }

    // Only the ztnaServers list is serialized, so total is not part of this JSON.
    fun buildServersJson(serverList: ZtnaServerListBean): String {
        return gson.toJson(serverList.ztnaServers)
    }

    private fun getApi(): ZtnaApi {
        return ZtnaRequest.getInstance().service
    }

    private fun loadCachedServerListOr(
        fallback: ZtnaFetchResult<ZtnaServerListBean>,
    ): ZtnaFetchResult<ZtnaServerListBean> {
        // The cache counts as usable only when total is positive and the list is non-empty, the
        // same rule saveServerListCacheIfValid applies before writing. A hit is returned as code 0
        // with a fixed message, so callers cannot tell it from a fresh response by code alone.
        val cachedItem = serverListCache.loadServerList()
        return if (
            cachedItem?.total?.let { it > 0 } == true &&
            cachedItem.ztnaServers.isNotEmpty()
        ) {
            logInfo(
                " (ztna) [ZTNA] fetchServerList fallback to cache, total=${cachedItem.total}, servers=${cachedItem.ztnaServers.size}"
            )
            ZtnaFetchResult(
                code = 0,
                message = "server list cache fallback",
                data = cachedItem,
            )
        } else {
            fallback
        }
    }

    private fun saveServerListCacheIfValid(item: ZtnaServerListBean?) {
        // Null data, a total of zero or less, or an empty list is not written, so such a response
        // cannot overwrite a usable stored list.
        if (
            item == null ||
            item.total <= 0 ||
            item.ztnaServers.isEmpty()
        ) {
            return
        }
        serverListCache.saveServerList(item)
        logInfo(
            " (ztna) [ZTNA] server list cache saved, total=${item.total}, servers=${item.ztnaServers.size}"
        )
    }

    internal suspend fun fetchServerList(
        api: ZtnaApi,
        transports: List<String> = emptyList(),
        ipList: List<String> = emptyList(),
        nodeGroup: String? = null,
    ): ZtnaFetchResult<ZtnaServerListBean> {
        return try {
            // Same blank filtering as fetchTrafficConfig: ["tcp", ""] becomes "tcp", and all-blank
            // input becomes null.
            val transports = transports.filter { it.isNotBlank() }.joinToString(",").ifBlank { null }
            val ipList = ipList.filter { it.isNotBlank() }.joinToString(",").ifBlank { null }
            val response = api.getZtnaServerList(
                transports,
                ipList,
                nodeGroup,
            )
            val result = ZtnaFetchResultKt.toFetchResult(response)
            logInfo(" (ztna) fetchServerList resp=${gson.toJson(result)}")
            // On code 0 the fresh result is returned even when its data is not cacheable; only
            // non-zero codes and exceptions read the cache.
            if (response.code == 0) {
                logInfo(" (ztna) [ZTNA] fetchServerList ok, total=${response.data?.total ?: -1}")
                saveServerListCacheIfValid(response.data)
            } else {
                logError(" (ztna) fetchServerList failed: code=${response.code} msg=${response.message}", null)
                return loadCachedServerListOr(result)
            }
            result
        } catch (e: Exception) {
            logError(" (ztna) fetchServerList error", e)
            // HTTP errors are reported as 21020000 + status code
            val fallback: ZtnaFetchResult<ZtnaServerListBean> = if (e is HttpException) {
                ZtnaFetchResultKt.networkErrorFetchResult(e.code() + 21020000, e.message ?: "fetchServerList error")
            } else {
                ZtnaFetchResultKt.networkErrorFetchResult(21021001, e.message ?: "fetchServerList error")
            }
            // With a usable stored list, a failed request becomes a success carrying that list;
            // without one, the caller gets the mapped network error.
            loadCachedServerListOr(fallback)
        }
    }

    private suspend fun fetchSetting(api: ZtnaApi): ZtnaFetchResult<ZtnaSettingBean> {
        return try {
            val response = api.getZtnaSetting()
            val result = ZtnaFetchResultKt.toFetchResult(response)
            if (response.code == 0) {
                val speedTest = response.data?.speedTest
                Logger2.info(
                    TAG,
                    " (ztna) [ZTNA] fetchSetting ok, speedTestEnable=${speedTest?.enable}, speedTestInterval=${speedTest?.interval}"
                )
            } else {
                Logger2.error(TAG, " (ztna) [ZTNA] fetchSetting failed: code=${response.code} msg=${response.message}", null)
            }
            result
        } catch (e: Exception) {
            Logger2.error(TAG, " (ztna) [ZTNA] fetchSetting error", e)
            // HTTP errors are reported as 21020000 + status code
            if (e is HttpException) {
                ZtnaFetchResultKt.networkErrorFetchResult(e.code() + 21020000, e.message ?: "fetchSetting error")
            } else {
                ZtnaFetchResultKt.networkErrorFetchResult(21021001, e.message ?: "fetchSetting error")
            }
        }
    }

    companion object {
        private const val TAG = "ZtnaConfigFetcher"
        /**
         * The buildRoutingPolicyJson, buildSettingJson and buildServersJson methods and the server
         * list log use this instance; fetchTrafficConfig logs through the application's Gson
         * instead.
         */
        private val gson = Gson()

        /** The default info hook: the message goes to the log under this class's tag. */
        @JvmStatic
        fun logConfigInfo(message: String) {
            Logger2.info(TAG, message)
        }
    }
}
