/*
 * Marks a refresh as skippable when the snapshot has a blank internal IP or no DNS entries.
 */
package com.bytedance.topgo.base.vpn.ztna

data class ZtnaRefreshDecision(val shouldSkip: Boolean) {
    companion object {
        fun fromSnapshot(snapshot: ZtnaNetworkSnapshot): ZtnaRefreshDecision {
            return ZtnaRefreshDecision(snapshot.internalIp.isBlank() || snapshot.dnsList.isEmpty())
        }
    }
}
