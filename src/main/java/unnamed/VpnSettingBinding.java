/*
 * Holds the dialog's views as public final fields, each set once by the constructor, and returns
 * the LinearLayout root through getRoot. No lookup happens here: whatever inflates the layout must
 * find every view and pass it in, because the binding never checks ids or nulls itself.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_vpn_setting, the home card's VPN mode and node dialog: a row per mode
 * (full, split, tgw) with its icon and check mark, and the node row.
 */
public final class VpnSettingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivFullCheck;
    public final ImageView ivFull;
    public final ImageView ivSplitCheck;
    public final ImageView ivSplit;
    public final ImageView ivTgw;
    public final ImageView ivNodeAuto;
    public final ImageView ivNodeIcon;
    public final ConstraintLayout layoutFull;
    public final ConstraintLayout layoutServer;
    public final ConstraintLayout layoutSplit;
    public final ConstraintLayout layoutTgw;
    public final TextView tvFull;
    public final TextView tvNodeName;
    public final TextView tvSplit;
    public final TextView tvTgw;

    /**
     * Many arguments share a type (seven ImageViews, four ConstraintLayouts, four TextViews). If
     * two of them are passed in swapped order, the code still compiles and wires the wrong view to
     * a field, so callers must keep this exact order.
     */
    public VpnSettingBinding(LinearLayout rootView, ImageView ivFullCheck, ImageView ivFull, ImageView ivSplitCheck,
            ImageView ivSplit, ImageView ivTgw, ImageView ivNodeAuto, ImageView ivNodeIcon, ConstraintLayout layoutFull,
            ConstraintLayout layoutServer, ConstraintLayout layoutSplit, ConstraintLayout layoutTgw, TextView tvFull,
            TextView tvNodeName, TextView tvSplit, TextView tvTgw) {
        this.rootView = rootView;
        this.ivFullCheck = ivFullCheck;
        this.ivFull = ivFull;
        this.ivSplitCheck = ivSplitCheck;
        this.ivSplit = ivSplit;
        this.ivTgw = ivTgw;
        this.ivNodeAuto = ivNodeAuto;
        this.ivNodeIcon = ivNodeIcon;
        this.layoutFull = layoutFull;
        this.layoutServer = layoutServer;
        this.layoutSplit = layoutSplit;
        this.layoutTgw = layoutTgw;
        this.tvFull = tvFull;
        this.tvNodeName = tvNodeName;
        this.tvSplit = tvSplit;
        this.tvTgw = tvTgw;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
