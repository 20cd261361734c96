/*
 * Click handler that asks the home fragment to switch the VPN mode using values captured at
 * construction. It chooses the FULL protocol for protocolIndex 0 and SPLIT for any other value.
 * When mode or location is null, a connect-failed toast is shown instead.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.base.vpn.ztna.FinalVpnProtocol;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.fragment.HomeFragment;
import com.byteplus.sealsuite.R;

import java.util.List;

public final class VpnConnectClickListener implements View.OnClickListener {
    public final int protocolIndex;
    public final VpnInfoBean.VpnMode mode;
    public final VpnLocationBean location;
    public final HomeFragment fragment;
    public final VpnSettingBinding connector;
    public final List nodes;

    /**
     * The list is stored by reference, so changes made to it before the click are seen by
     * switchVpnMode.
     */
    public VpnConnectClickListener(VpnInfoBean.VpnMode vpnMode, VpnLocationBean vpnLocationBean, HomeFragment homeFragment, VpnSettingBinding vpnConnector, List list, int i) {
        this.protocolIndex = i;
        this.mode = vpnMode;
        this.location = vpnLocationBean;
        this.fragment = homeFragment;
        this.connector = vpnConnector;
        this.nodes = list;
    }

    @Override
    public final void onClick(View view) {
        FinalVpnProtocol protocol;
        switch (this.protocolIndex) {
            case 0:
                // Only mode and location gate the call; nodes and connector are passed on
                // unchecked.
                if (this.mode == null || this.location == null) {
                    ToastUtils.showToastResource(R.string.home_vpn_connect_failed_no_dot_support);
                } else {
                    protocol = FinalVpnProtocol.FULL;
                    // Arguments go in the order protocol, connector, nodes, location, mode, which
                    // differs from the constructor's order.
                    this.fragment.switchVpnMode(protocol, this.connector, this.nodes, this.location, this.mode);
                }
                break;
            default:
                if (this.mode == null || this.location == null) {
                    ToastUtils.showToastResource(R.string.home_vpn_connect_failed_no_dot_support);
                } else {
                    protocol = FinalVpnProtocol.SPLIT;
                    this.fragment.switchVpnMode(protocol, this.connector, this.nodes, this.location, this.mode);
                }
                break;
        }
    }
}
