/*
 * Holds loaded node models, whether they came from cache, and any load error.
 */
package com.bytedance.topgo.base.vpn.ztna

data class ZtnaNodeLoadResult(
    val nodes: List<ZtnaNodeUiModel>,
    val fromCache: Boolean,
    val error: Throwable?,
)
