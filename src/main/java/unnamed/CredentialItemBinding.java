/*
 * Holds a ConstraintLayout root and one TextView that were already found elsewhere. Nothing is
 * looked up or checked here, so a null passed in comes back unchanged from getRoot or labelView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_login_v2_passkey_bottom_sheet; only the label is kept.
 */
public final class CredentialItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView labelView;

    public CredentialItemBinding(ConstraintLayout root, TextView labelView) {
        this.root = root;
        this.labelView = labelView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
