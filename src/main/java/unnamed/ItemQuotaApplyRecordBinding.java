/*
 * Holds one quota application record row: the record name, its status and its reason. All four
 * views, the ConstraintLayout root included, arrive already found, so this class does no lookup or
 * null check.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_quota_apply_record (built by ByodQuotaRecordsAdapter from the looked-up views).
 */
public final class ItemQuotaApplyRecordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView tvApplyStatus;
    public final TextView tvReason;
    public final TextView tvRecordName;

    public ItemQuotaApplyRecordBinding(ConstraintLayout rootView, TextView tvApplyStatus, TextView tvReason, TextView tvRecordName) {
        this.rootView = rootView;
        this.tvApplyStatus = tvApplyStatus;
        this.tvReason = tvReason;
        this.tvRecordName = tvRecordName;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
