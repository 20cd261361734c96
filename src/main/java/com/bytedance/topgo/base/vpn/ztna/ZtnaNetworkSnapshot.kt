/*
 * Network state compared by value: internal IP, DNS list and optional SSID.
 */
package com.bytedance.topgo.base.vpn.ztna

data class ZtnaNetworkSnapshot(
    val internalIp: String,
    val dnsList: List<String>,
    val ssid: String?,
)
