package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;
import com.bytedance.topgo.view.spark.VpnSparkView;
import com.byteplus.sealsuite.R;

/**
 * View binding of vpn_card, the home screen's VPN card: the on/off switch, the traffic chart,
 * the mode, node and delay indicators, duration and traffic texts.
 */
public final class VpnCardBinding implements ViewBinding {
    public final View rootView;
    public final SwitchButton switchVpn;
    /** switchVpn under the name the switch's listeners use. */
    public final SwitchButton vpnSwitch;
    public final VpnSparkView vChart;
    /** vChart under the name the reconnect callback uses. */
    public final VpnSparkView lineView;
    public final View layoutBg;
    public final View vBgLine;
    public final ImageView ivVpnNode;
    public final ImageView ivVpnAuto;
    public final ImageView ivDelayStatus;
    public final ImageView ivDelayTipsStatus;
    public final View layoutDelayStatus;
    public final ProgressBar pbLeft;
    public final ProgressBar pbRight;
    public final TextView tvVpnMode;
    public final TextView tvVpnDuration;
    public final TextView tvVpnUpload;
    public final TextView tvVpnDownload;
    public final TextView tvVpnNetSetting;
    public final View vVpnSet;

    private VpnCardBinding(View root) {
        this.rootView = root;
        this.switchVpn = root.findViewById(R.id.switch_vpn);
        this.vChart = root.findViewById(R.id.v_chart);
        this.vpnSwitch = this.switchVpn;
        this.lineView = this.vChart;
        this.layoutBg = root.findViewById(R.id.layout_bg);
        this.vBgLine = root.findViewById(R.id.v_bg_line);
        this.ivVpnNode = root.findViewById(R.id.iv_vpn_node);
        this.ivVpnAuto = root.findViewById(R.id.iv_vpn_auto);
        this.ivDelayStatus = root.findViewById(R.id.iv_delay_status);
        this.ivDelayTipsStatus = root.findViewById(R.id.iv_delay_tips_status);
        this.layoutDelayStatus = root.findViewById(R.id.layout_delay_status);
        this.pbLeft = root.findViewById(R.id.pb_left);
        this.pbRight = root.findViewById(R.id.pb_right);
        this.tvVpnMode = root.findViewById(R.id.tv_vpn_mode);
        this.tvVpnDuration = root.findViewById(R.id.tv_vpn_duration);
        this.tvVpnUpload = root.findViewById(R.id.tv_vpn_upload);
        this.tvVpnDownload = root.findViewById(R.id.tv_vpn_download);
        this.tvVpnNetSetting = root.findViewById(R.id.tv_vpn_net_setting);
        this.vVpnSet = root.findViewById(R.id.v_vpn_set);
    }

    public static VpnCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.vpn_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new VpnCardBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
