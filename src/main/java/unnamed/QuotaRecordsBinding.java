/*
 * Groups the records screen's views in one object: the root, the pull-to-refresh layout around the
 * list, the list itself, the toolbar's own binding and a secondary label. The constructor only
 * stores them, and getRoot returns the root to code that expects any ViewBinding.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of activity_byod_apply_quota_records (built by BYODApplyQuotaRecordsActivity from the
 * looked-up views).
 */
public final class QuotaRecordsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    /**
     * The toolbar is reached through its nested binding instead of separate view fields.
     */
    public final ToolbarBinding toolbar;
    public final TextView tvApplyLabelSecondary;

    public QuotaRecordsBinding(ConstraintLayout root, SmartRefreshLayout refreshLayout, RecyclerView recyclerView,
            ToolbarBinding toolbar, TextView tvApplyLabelSecondary) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvApplyLabelSecondary = tvApplyLabelSecondary;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
