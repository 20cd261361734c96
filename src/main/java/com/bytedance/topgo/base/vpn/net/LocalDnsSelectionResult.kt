/*
 * Outcome of local DNS selection: the chosen network if any, the DNS list and a source label.
 */
package com.bytedance.topgo.base.vpn.net

data class LocalDnsSelectionResult(
    val network: LocalDnsNetworkCandidate?,
    val dnsList: List<String>,
    val source: String,
)
