/*
 * Holds the chosen server or null, the server list to apply, and an invalid-selection flag.
 */
package com.bytedance.topgo.base.vpn.ztna

import com.bytedance.topgo.bean.ZtnaServerItemBean
import com.bytedance.topgo.bean.ZtnaServerListBean

data class ZtnaNodeResolveResult(
    val selectedServer: ZtnaServerItemBean?,
    val serversForUpdate: ZtnaServerListBean,
    val selectionInvalid: Boolean
)
