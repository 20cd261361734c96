/*
 * Pairs an address string with an integer prefix length, compared by value.
 */
package com.bytedance.topgo.base.vpn.ztna

data class ZtnaExcludeRoute(
    val address: String,
    val prefixLength: Int
)
