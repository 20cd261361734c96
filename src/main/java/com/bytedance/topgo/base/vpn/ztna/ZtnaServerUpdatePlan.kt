/*
 * Bundles the outcome of planning a ZTNA server update: the chosen node and server, the list to
 * apply, the selection and auto-mode flags, and the applied count.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.bean.ZtnaServerItemBean
import com.bytedance.topgo.bean.ZtnaServerListBean

internal data class ZtnaServerUpdatePlan(
    val selectedNode: ZtnaSelectedNode,
    val selectedServer: ZtnaServerItemBean?,
    val serversForUpdate: ZtnaServerListBean,
    val selectionInvalid: Boolean,
    val useAuto: Boolean,
    val appliedServerCount: Int,
)
