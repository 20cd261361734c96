/*
 * Holds the row's root and three child views, which the caller finds.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_guest_wifi_choose_item (one guest account row of the choose dialog).
 */
public final class DialogGuestWifiChooseItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView ivChoose;
    public final TextView tvGuestMobile;
    public final TextView tvGuestReason;

    /**
     * Nothing is looked up here, so whoever inflates the layout must pass the matching views.
     */
    public DialogGuestWifiChooseItemBinding(ConstraintLayout root, ImageView ivChoose, TextView tvGuestMobile,
            TextView tvGuestReason) {
        this.root = root;
        this.ivChoose = ivChoose;
        this.tvGuestMobile = tvGuestMobile;
        this.tvGuestReason = tvGuestReason;
    }

    @Override
    public View getRoot() {
        // The root given here stands for the whole row.
        return root;
    }
}
