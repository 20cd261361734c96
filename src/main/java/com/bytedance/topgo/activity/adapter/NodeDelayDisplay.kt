/*
 * Holds delay display values: literal text or resource ids, all optional.
 */
package com.bytedance.topgo.activity.adapter

data class NodeDelayDisplay(
    val text: String? = null,
    val textResId: Int? = null,
    val colorResId: Int? = null
)
