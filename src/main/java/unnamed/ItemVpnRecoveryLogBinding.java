/*
 * Holds the views of one recovery log event. It does not implement ViewBinding and has no getRoot,
 * so callers reach the row through rootView. vLineTop, vCircle and vLineBottom form the timeline
 * marks beside the title, description and time.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of item_vpn_recovery_log (one event of the VPN recovery log: time, title, text and
 * the timeline marks), built by VpnRecoveryAdapter from the views it looks up.
 */
public final class ItemVpnRecoveryLogBinding {
    public final ConstraintLayout rootView;
    public final TextView tvSwitchDesc;
    public final TextView tvSwitchTitle;
    public final TextView tvTime;
    public final View vCircle;
    public final View vLineBottom;
    public final View vLineTop;

    public ItemVpnRecoveryLogBinding(ConstraintLayout rootView, TextView tvSwitchDesc, TextView tvSwitchTitle, TextView tvTime, View vCircle, View vLineBottom, View vLineTop) {
        this.rootView = rootView;
        this.tvSwitchDesc = tvSwitchDesc;
        this.tvSwitchTitle = tvSwitchTitle;
        this.tvTime = tvTime;
        this.vCircle = vCircle;
        this.vLineBottom = vLineBottom;
        this.vLineTop = vLineTop;
    }
}
