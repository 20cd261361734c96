/*
 * Holds one credential row. Besides the name and time texts, it keeps rename and delete TextViews
 * that act as the row's actions. Every view is passed in ready-made, and getRoot returns the row.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_passkey (one credential row).
 */
public final class ItemPasskeyBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvDelete;
    public final TextView tvName;
    public final TextView tvRename;
    public final TextView tvTime;

    public ItemPasskeyBinding(ConstraintLayout root, TextView tvDelete, TextView tvName, TextView tvRename, TextView tvTime) {
        this.root = root;
        this.tvDelete = tvDelete;
        this.tvName = tvName;
        this.tvRename = tvRename;
        this.tvTime = tvTime;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
