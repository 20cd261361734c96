/*
 * Forwards adapter data-set notifications to one of three views, chosen by kind: 0 drives a
 * SparkView, 1 a TabLayout, and any other value a VpnSparkView. On a change, each spark view
 * reruns e() and, when its k or l field is set, its static c helper. On invalidation, each spark
 * view drops its q or s field, resets three members and redraws. The view passed in must match the
 * kind, because each branch casts it without checking.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import com.bytedance.topgo.view.spark.SparkView;
import com.bytedance.topgo.view.spark.VpnSparkView;
import com.google.android.material.tabs.TabLayout;

public final class DataSetChangeObserver extends DataSetObserver {

    /**
     * Chooses the branch in both callbacks; a view of another class throws ClassCastException on
     * the first notification.
     */
    public final int kind;
    public final View view;

    public DataSetChangeObserver(View view, int kind) {
        super();
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged() {
        switch (kind) {
            case 0 :
                super.onChanged();
                final SparkView sparkView = (SparkView) this.view;
                sparkView.e();
                if (sparkView.k != null) {
                    SparkView.c(sparkView);
                }
                break;
            // The tab layout gets the same i() call on change and on invalidation, and this branch
            // never calls the super method.
            case 1 :
                ((TabLayout) this.view).i();
                break;
            default:
                super.onChanged();
                final VpnSparkView vpnSparkView = (VpnSparkView) this.view;
                vpnSparkView.e();
                if (vpnSparkView.l != null) {
                    VpnSparkView.c(vpnSparkView);
                }
                break;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (kind) {
            case 0:
                super.onInvalidated();
                final SparkView sparkView = (SparkView) this.view;
                sparkView.q = null;
                sparkView.l.reset();
                sparkView.m.reset();
                sparkView.n.reset();
                sparkView.invalidate();
                break;
            case 1:
                ((TabLayout) this.view).i();
                break;
            default:
                super.onInvalidated();
                final VpnSparkView vpnSparkView = (VpnSparkView) this.view;
                vpnSparkView.s = null;
                vpnSparkView.m.reset();
                vpnSparkView.n.reset();
                vpnSparkView.o.reset();
                vpnSparkView.invalidate();
                break;
        }
    }
}
