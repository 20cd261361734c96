/*
 * Turns the user's node choice into the server list to use. Auto selection keeps the full list. A
 * manual choice is looked up by id among visible servers. When it is found, the list shrinks to
 * that one server; otherwise the full list comes back with the last flag set.
 */
package com.bytedance.topgo.base.vpn.ztna;

import com.bytedance.topgo.bean.ZtnaServerItemBean;
import com.bytedance.topgo.bean.ZtnaServerListBean;

import java.util.Iterator;
import java.util.List;

import unnamed.ActivityHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ZtnaNodeSelector {
    public static final ZtnaNodeSelector INSTANCE = new ZtnaNodeSelector();

    private ZtnaNodeSelector() {
    }

    public final ZtnaNodeResolveResult resolve(ZtnaServerListBean serverList, ZtnaSelectedNode selectedNode) {
        Intrinsics.checkNotNullParameter(serverList, "serverList");
        Intrinsics.checkNotNullParameter(selectedNode, "selectedNode");
        if (selectedNode.isAuto()) {
            return new ZtnaNodeResolveResult(null, serverList, false);
        }
        ZtnaServerItemBean selectedServer = findSelectedServer(serverList.getZtnaServers(), selectedNode);
        if (selectedServer == null) {
            return new ZtnaNodeResolveResult(null, serverList, true);
        }
        return new ZtnaNodeResolveResult(selectedServer, buildServersForUpdate(selectedServer), false);
    }

    private final ZtnaServerItemBean findSelectedServer(List<ZtnaServerItemBean> servers, ZtnaSelectedNode selectedNode) {
        Object found;
        Iterator<ZtnaServerItemBean> it = servers.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            ZtnaServerItemBean server = (ZtnaServerItemBean) found;
            // The first server whose id matches and that ZtnaNodeMapper reports as visible wins. A
            // server that matches but is hidden counts as not found.
            if (server.getId() == selectedNode.getServerId() && INSTANCE.isAvailable(server)) {
                break;
            }
        }
        // Returns null when the loop ends without a match, including for an empty list.
        return (ZtnaServerItemBean) found;
    }

    private final boolean isAvailable(ZtnaServerItemBean server) {
        return ZtnaNodeMapper.INSTANCE.isVisible(server);
    }

    private final ZtnaServerListBean buildServersForUpdate(ZtnaServerItemBean server) {
        ZtnaServerListBean serverList = new ZtnaServerListBean();
        // singletonList is immutable, so adding to this server list later throws
        // UnsupportedOperationException. The total is set to match its single entry.
        serverList.setZtnaServers(java.util.Collections.singletonList(server));
        serverList.setTotal(1);
        return serverList;
    }
}
