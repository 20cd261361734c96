/*
 * Holds one guest-network record row: phone, reason, time, status, a retry text, an arrow and two
 * divider lines.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_guest_record; GuestWifiRecordAdapter looks the views up itself.
 */
public final class ItemGuestRecordBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView ivArr;
    public final View line;
    public final View line1;
    public final TextView tvPhone;
    public final TextView tvReason;
    public final TextView tvRetry;
    public final TextView tvStatus;
    public final TextView tvTime;

    /**
     * All nine views are passed in by the caller, so a wrong or null view is stored as given; no
     * lookup or check is done.
     */
    public ItemGuestRecordBinding(ConstraintLayout root, ImageView ivArr, View line, View line1, TextView tvPhone,
            TextView tvReason, TextView tvRetry, TextView tvStatus, TextView tvTime) {
        this.root = root;
        this.ivArr = ivArr;
        this.line = line;
        this.line1 = line1;
        this.tvPhone = tvPhone;
        this.tvReason = tvReason;
        this.tvRetry = tvRetry;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
