/*
 * Identifies the chosen node by server id and name; any id of zero or below means automatic
 * selection.
 */
package com.bytedance.topgo.base.vpn.ztna

data class ZtnaSelectedNode(
    val serverId: Int,
    val nodeName: String
) {
    val isAuto: Boolean
        get() = serverId <= 0

    companion object {
        val AUTO = ZtnaSelectedNode(
            serverId = 0,
            nodeName = "Auto"
        )
    }
}
