/*
 * Turns a server list and the user's node choice into an update plan, based on the node selector's
 * result.
 */
package com.bytedance.topgo.base.vpn.ztna;

import com.bytedance.topgo.bean.ZtnaServerListBean;

import kotlin.jvm.internal.Intrinsics;

public final class ZtnaServerUpdatePlanner {

    public static final ZtnaServerUpdatePlanner INSTANCE = new ZtnaServerUpdatePlanner();

    private ZtnaServerUpdatePlanner() {
    }

    public final ZtnaServerUpdatePlan build(ZtnaServerListBean serverList, ZtnaSelectedNode selectedNode) {
        Intrinsics.checkNotNullParameter(serverList, "serverList");
        Intrinsics.checkNotNullParameter(selectedNode, "selectedNode");
        ZtnaNodeResolveResult resolveResult = ZtnaNodeSelector.INSTANCE.resolve(serverList, selectedNode);
        // The fifth argument is true when the choice is automatic or the stored choice is no
        // longer valid; the last argument is the number of servers in the update list.
        return new ZtnaServerUpdatePlan(selectedNode, resolveResult.getSelectedServer(), resolveResult.getServersForUpdate(), resolveResult.getSelectionInvalid(), selectedNode.isAuto() || resolveResult.getSelectionInvalid(), resolveResult.getServersForUpdate().getZtnaServers().size());
    }
}
