/*
 * Reads a cached VPN location list response through CacheManager, returning null when the holder
 * has no instance.
 */
package com.bytedance.topgo.base.vpn

import com.bytedance.topgo.bean.VpnLocationBean
import com.bytedance.topgo.network.BaseResponse
import unnamed.CacheManager
import unnamed.Md5Util
import com.google.gson.reflect.TypeToken
import java.util.Locale

internal suspend fun VpnManagerImpl.loadCachedVpnDots(): BaseResponse<List<VpnLocationBean.VpnDotBean>>? {
    // The key is the lowercase MD5 of the list path, so entries must be stored under this same key
    // to be found.
    val cacheKey = Md5Util.getStringMd5("/api/vpn/list").lowercase(Locale.ROOT)
    // The anonymous TypeToken keeps the generic list type so Gson can deserialize the nested
    // beans.
    return CacheManager.getHolder().instance?.getWithType(
        cacheKey,
        object : TypeToken<BaseResponse<List<VpnLocationBean.VpnDotBean>>>() {}.type
    ) as BaseResponse<List<VpnLocationBean.VpnDotBean>>?
}
