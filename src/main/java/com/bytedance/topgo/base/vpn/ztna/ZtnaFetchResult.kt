/*
 * Generic result with optional data; code, message, action and network-error flag all have
 * defaults.
 */
package com.bytedance.topgo.base.vpn.ztna

data class ZtnaFetchResult<T>(
    val data: T? = null,
    val code: Int = 0,
    val message: String = "",
    val action: String = "",
    val isNetworkError: Boolean = false
)
