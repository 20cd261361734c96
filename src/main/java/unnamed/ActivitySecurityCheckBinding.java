/*
 * Binds the security check screen. inflate builds activity_security_check, looks up eleven
 * required views by id in a fixed order, and stops at the first one missing. The constructor then
 * casts each array slot to its field's type. So the id array and the constructor's indexes must
 * stay in the same order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.byteplus.sealsuite.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of activity_security_check: the dashboard (checking animation or result with its
 * risk icon) in a collapsing app bar, and the pull-to-refresh list of check items.
 */
public final class ActivitySecurityCheckBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final AppBarLayout appBarLayout;
    public final View dashboard;
    public final LinearLayout llChecking;
    public final LinearLayout llResult;
    public final LottieAnimationView lottieView;
    public final TextView refreshText;
    public final ImageView riskTotalIcon;
    public final TextView tvResult;
    public final TextView tvResultDesp;
    public final SmartRefreshLayout swipeLayout;
    public final RecyclerView recycleView;

    /**
     * v holds the views in the order of inflate's id array, with the app bar at index 0 and the
     * list at 10. If the two orders drift apart, a slot is cast to the wrong type and a
     * ClassCastException is thrown.
     */
    private ActivitySecurityCheckBinding(LinearLayout rootView, View[] v) {
        this.rootView = rootView;
        this.appBarLayout = (AppBarLayout) v[0];
        this.dashboard = v[1];
        this.llChecking = (LinearLayout) v[2];
        this.llResult = (LinearLayout) v[3];
        this.lottieView = (LottieAnimationView) v[4];
        this.refreshText = (TextView) v[5];
        this.riskTotalIcon = (ImageView) v[6];
        this.tvResult = (TextView) v[7];
        this.tvResultDesp = (TextView) v[8];
        this.swipeLayout = (SmartRefreshLayout) v[9];
        this.recycleView = (RecyclerView) v[10];
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivitySecurityCheckBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_security_check, null, false);
        // Position i here becomes v[i] in the constructor. For example, R.id.swipe_layout at index
        // 9 fills swipeLayout and R.id.recycle_view at 10 fills recycleView.
        int[] ids = {R.id.app_bar_layout, R.id.dashboard, R.id.ll_checking, R.id.ll_result, R.id.lottie_view,
                R.id.refresh_text, R.id.risk_total_icon, R.id.tv_result, R.id.tv_result_desp, R.id.swipe_layout,
                R.id.recycle_view};
        View[] views = new View[ids.length];
        // Fails fast: if ll_result is absent, the exception names it, and no binding is built even
        // when later ids would be missing too.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        return new ActivitySecurityCheckBinding((LinearLayout) root, views);
    }
}
