/*
 * Holds the VPN recovery log screen's root, its title bar binding and the list of recovery log
 * entries, all supplied by the caller. The title bar is a binding of its own, so its views are
 * reached through layoutTitlebar rather than searched from this root.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_vpn_recovery_log: the title bar and the recovery log list.
 */
public final class ActivityVpnRecoveryLogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LayoutTitlebarBinding layoutTitlebar;
    public final RecyclerView rvRecoveryLog;

    public ActivityVpnRecoveryLogBinding(ConstraintLayout rootView, LayoutTitlebarBinding layoutTitlebar, RecyclerView rvRecoveryLog) {
        this.rootView = rootView;
        this.layoutTitlebar = layoutTitlebar;
        this.rvRecoveryLog = rvRecoveryLog;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
