/*
 * Routes a click to one of three static handlers on the chart activity, chosen by variant: 0 for
 * back, 1 for help, and any other value for the recovery log. Each handler receives the activity
 * and the clicked view.
 */
package unnamed;

import android.view.View;

import com.bytedance.topgo.activity.VpnChartActivity;

public final class VpnChartClickListener implements View.OnClickListener {
    public final int variant;
    public final VpnChartActivity activity;

    public VpnChartClickListener(VpnChartActivity vpnChartActivity, int i) {
        this.variant = i;
        this.activity = vpnChartActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                VpnChartActivity.onBackClick(this.activity, view);
                return;
            case 1:
                VpnChartActivity.onHelpClick(this.activity, view);
                return;
            default:
                VpnChartActivity.onRecoveryLogClick(this.activity, view);
                return;
        }
    }
}
