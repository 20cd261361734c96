/*
 * Holds the views of one export-picker row, a selection icon and the OTP's email text, under a
 * ConstraintLayout root. The constructor only stores the views it is given, and getRoot returns
 * the root for the list to attach.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_home_otp_migration (one OTP to pick for export).
 */
public final class HomeOtpMigrationItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivSelect;
    public final TextView tvOtpEmail;

    public HomeOtpMigrationItemBinding(ConstraintLayout rootView, ImageView ivSelect, TextView tvOtpEmail) {
        this.rootView = rootView;
        this.ivSelect = ivSelect;
        this.tvOtpEmail = tvOtpEmail;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
