/*
 * Forwards two events to static handlers on DiagnoseProcessActivity, passing along the stored
 * activity. A VPN-connected callback goes to handleVpnStatus with its VpnManager, and a
 * pull-to-refresh goes to handleRefreshFinish with its RefreshLayout.
 */
package unnamed;

import com.bytedance.topgo.activity.DiagnoseProcessActivity;
import com.bytedance.topgo.base.vpn.VpnCommunicate;
import com.bytedance.topgo.base.vpn.VpnManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class DiagnoseProcessCallbacks implements VpnCommunicate.OnConnectedCallback, OnRefreshListener {
    public final DiagnoseProcessActivity activity;

    public DiagnoseProcessCallbacks(DiagnoseProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(VpnManager vpnManager) {
        DiagnoseProcessActivity.handleVpnStatus(this.activity, vpnManager);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        DiagnoseProcessActivity.handleRefreshFinish(this.activity, refreshLayout);
    }
}
