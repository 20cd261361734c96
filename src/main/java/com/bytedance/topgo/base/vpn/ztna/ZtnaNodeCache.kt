/*
 * Stores the whole server list under a single MMKV key as Gson JSON inside a versioned payload.
 * saveServerList overwrites that entry, and loadServerList and load both read through loadPayload.
 * load then maps the raw servers to UI models.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.ZtnaServerListBean
import com.tencent.mmkv.MMKV
import com.google.gson.Gson

/**
 * ZTNA 节点列表缓存（MMKV）。
 *
 * - 缓存服务器下发的原始列表（ZtnaServerListBean）。
 * - 通过版本号处理缓存结构升级，版本不匹配或解析失败时清空以避免脏数据。
 */
class ZtnaNodeCache : ZtnaServerListCacheStore {

    companion object {
        private const val KV_NAME = "ztna_node_cache"
        private const val KEY_CACHE_JSON = "cache_json"
        private const val CACHE_VERSION = 1
    }

    private val gson: Gson by lazy { TopGoApplication.getGson() }

    /**
     * Looks up the store by ID on every access instead of holding one instance.
     */
    private val mmkv: MMKV
        get() = MMKV.mmkvWithID(KV_NAME)

    fun clear() {
        mmkv.removeValueForKey(KEY_CACHE_JSON)
    }

    override fun clearServerList() {
        clear()
    }

    /**
     * 加载缓存并映射为前端模型。
     */
    fun load(): List<ZtnaNodeUiModel> {
        // No cache, an outdated version or unreadable JSON all give an empty list here.
        val serverList = loadServerList() ?: return emptyList()
        return ZtnaNodeMapper.toUiModels(serverList.ztnaServers)
    }

    /**
     * 获取缓存的原始服务器列表（保持后端结构）。
     */
    override fun loadServerList(): ZtnaServerListBean? {
        return loadPayload()?.serverList
    }

    /**
     * 保存服务器原始列表到缓存。
     */
    override fun saveServerList(serverList: ZtnaServerListBean) {
        val payload = ZtnaNodeCachePayload(
            version = CACHE_VERSION,
            cacheTimeMs = System.currentTimeMillis(),
            serverList = serverList,
        )
        // The save time is written into the payload along with the version.
        mmkv.encode(KEY_CACHE_JSON, gson.toJson(payload))
    }

    private fun loadPayload(): ZtnaNodeCachePayload? {
        // A missing key returns null without clearing anything.
        val text = mmkv.decodeString(KEY_CACHE_JSON, null) ?: return null
        return try {
            val payload = gson.fromJson(text, ZtnaNodeCachePayload::class.java)
            // Example: JSON saved with version 0 does not match CACHE_VERSION 1, so the entry is
            // cleared and null is returned.
            if (payload.version != CACHE_VERSION) {
                clear()
                return null
            }
            payload
        } catch (e: Exception) {
            clear()
            null
        }
    }
}
