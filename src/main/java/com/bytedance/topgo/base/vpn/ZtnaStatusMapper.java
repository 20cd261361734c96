package com.bytedance.topgo.base.vpn;

import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.bean.ZtnaStatusInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps ZTNA runtime status to the UI-facing VPN model.
 */
public final class ZtnaStatusMapper {

    public static final ZtnaStatusMapper INSTANCE = new ZtnaStatusMapper();

    private ZtnaStatusMapper() {}

    /**
     * Converts current ZTNA status into VpnInfoBean.
     *
     * @param mode Route mode
     * @param nodeName Name of the selected location
     */
    public final VpnInfoBean toVpnInfoBean(ZtnaStatusInfo status, VpnInfoBean.VpnMode mode, String nodeName) {
        // All three arguments must be non-null; a null one fails before any bean is built.
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(nodeName, "nodeName");
        VpnInfoBean info = new VpnInfoBean();
        info.setMode(mode);

        VpnLocationBean location = new VpnLocationBean();
        location.name = nodeName;
        info.setLocation(location);

        // Any status that is not running maps to the initial state, so there is no distinct failed
        // or connecting state here.
        info.getEntity().setStatus(status.isRunning() ? ConnStatus.ConnStatusSuccess : ConnStatus.ConnStatusInit);
        // The connect time is copied even when not running, so callers see whatever value the
        // status holds.
        info.getEntity().setConnectTime(status.getConnectedSince());
        return info;
    }
}
