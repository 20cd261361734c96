/*
 * Holds a cached server list together with a version and a cache time.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.bean.ZtnaServerListBean

internal data class ZtnaNodeCachePayload(
    val version: Int = 0,
    val cacheTimeMs: Long = 0L,
    val serverList: ZtnaServerListBean? = null,
)
