/*
 * Immutable row for one ZTNA node, holding display data, resolved IP, port and the latest
 * speed-test result; updates are made with copy.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.bean.ZtnaServerItemBean

data class ZtnaNodeUiModel(
        val stableId: String,
        val serverId: Int,
        val displayName: String,
        val address: String,
        val resolvedAddressIp: String,
        val internalIp: String,
        val port: Int,
        val visible: Boolean,
        val delayMs: Long,
        val testState: ZtnaNodeTestState,
        val raw: ZtnaServerItemBean
) {
    /**
     * Decided by stableId alone, unlike ZtnaSelectedNode, which uses serverId.
     */
    val isAuto: Boolean
        get() = stableId == AUTO_STABLE_ID

    companion object {
        const val AUTO_STABLE_ID = "auto"
    }
}
