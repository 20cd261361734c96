/*
 * Plain holder of one exit-list row's views, filled through the constructor and never reassigned
 * since every field is final. Unlike the other bindings it does not implement ViewBinding, so
 * callers read the root from rootView directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of item_vpn_export (a row of the exit list on the VPN setting page), built by
 * VpnExportAdapter from the views it looks up.
 */
public final class VpnExportItemBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivSelect;
    public final ImageView ivVpnNode;
    public final TextView tvNode;
    public final TextView tvStatus;
    public final View vDot;

    public VpnExportItemBinding(ConstraintLayout rootView, ImageView ivSelect, ImageView ivVpnNode, TextView tvNode, TextView tvStatus, View vDot) {
        this.rootView = rootView;
        this.ivSelect = ivSelect;
        this.ivVpnNode = ivVpnNode;
        this.tvNode = tvNode;
        this.tvStatus = tvStatus;
        this.vDot = vDot;
    }
}
