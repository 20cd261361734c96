package unnamed;

import com.bytedance.topgo.activity.DiagnoseProcessActivity;
import com.bytedance.topgo.base.vpn.VpnCommunicate;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The diagnose screen's VPN-bind callback (starts the run once the manager is there) and its
 * pull-to-refresh listener (starts a new run).
 */
public final class ActivityCallback implements VpnCommunicate.OnConnectedCallback, OnRefreshListener {
    public final DiagnoseProcessActivity activity;

    public ActivityCallback(DiagnoseProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(VpnManager vpnManager) {
        DiagnoseProcessActivity.handleVpnStatus(activity, vpnManager);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        DiagnoseProcessActivity.handleRefreshFinish(activity, refreshLayout);
    }
}
