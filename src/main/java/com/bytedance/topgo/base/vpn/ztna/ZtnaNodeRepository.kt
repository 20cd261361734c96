/*
 * Fetches ZTNA nodes from the server list API, sending the current DNS list, internal IP and SSID
 * from injected providers, and maps them to UI models. Each successful refresh replaces an
 * in-memory list and persists non-empty results; any throwable falls back to getCachedNodes, which
 * tries the memory list and then the persisted cache.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.source.ZtnaApi
import unnamed.ApiServiceFactory
import unnamed.Logger2

/**
 * ZTNA 节点 Repository。
 *
 * 刷新逻辑：
 * - 请求 getZtnaServerList
 * - 成功：刷新内存缓存，有节点时保存节点缓存
 * - 失败：读取缓存，并返回可用的旧数据用于 UI 展示
 */
class ZtnaNodeRepository(
    private val api: ZtnaApi = ApiServiceFactory.createService(ZtnaApi::class.java),
    private val cache: ZtnaNodeCache = ZtnaNodeCache(),
    private val dnsProvider: () -> List<String> = ZtnaNodeRepositoryKt::getCurrentDnsList,
    private val ipProvider: () -> String? = ZtnaNodeRepositoryKt::getCurrentInternalIp,
    private val ssidProvider: () -> String? = ZtnaNodeRepositoryKt::getCurrentSsid
) {

    /**
     * Volatile so a list assigned by refreshNodes on one thread is visible to getCachedNodes on
     * another.
     */
    @Volatile
    private var memoryCache: List<ZtnaNodeUiModel> = emptyList()

    fun getCachedNodes(): List<ZtnaNodeUiModel> {
        if (memoryCache.isNotEmpty()) return memoryCache
        val loaded = cache.load()
        // An empty persisted load leaves the memory list as it was, so the still-empty memory list
        // is returned.
        if (loaded.isNotEmpty()) {
            memoryCache = loaded
        }
        return memoryCache
    }

    fun getSelectedNode(): ZtnaSelectedNode? {
        return ZtnaUserPreference().getSelectedNode()
    }

    suspend fun refreshNodes(): ZtnaNodeLoadResult {
        return try {
            val dnsList = dnsProvider().filterNot { it.isBlank() }
            val dnsString = dnsList.joinToString(separator = ",").ifBlank { null }
            val ipAddress = ipProvider()?.ifBlank { null }
            val ssid = ssidProvider()

            val response = api.getZtnaServerList(
                dnsString,
                ipAddress,
                ssid
            )

            val data = response.data
            val servers = data?.ztnaServers ?: emptyList()
            val uiList = ZtnaNodeMapper.toUiModels(servers)
            // A successful but empty response still clears the memory list, while the persisted
            // cache keeps its earlier contents.
            memoryCache = uiList

            if (data != null && data.total > 0 && data.ztnaServers.isNotEmpty()) {
                cache.saveServerList(data)
            }

            ZtnaNodeLoadResult(uiList, false, null)
        } catch (e: Throwable) {
            Logger2.s(TAG, "refresh ztna nodes failed", e)
            val cached = getCachedNodes()
            // The flag is true only when cached nodes could be offered after the failure.
            ZtnaNodeLoadResult(cached, cached.isNotEmpty(), e)
        }
    }

    fun saveSelectedNode(node: ZtnaNodeUiModel) {
        ZtnaUserPreference().saveSelectedNode(
            ZtnaSelectedNode(node.serverId, node.displayName)
        )
    }

    companion object {
        private const val TAG = "ZtnaNodeRepository"
    }
}
