/*
 * Holds one entry of the quick sign-in method list: the method's icon and its name. The caller
 * passes in both views and the ConstraintLayout root, and no lookup is done.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_login_auth_layout: one sign-in method of the quick list (icon and name).
 */
public final class ItemLoginAuthLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivAuth;
    public final TextView tvAuth;

    public ItemLoginAuthLayoutBinding(ConstraintLayout rootView, ImageView ivAuth, TextView tvAuth) {
        this.rootView = rootView;
        this.ivAuth = ivAuth;
        this.tvAuth = tvAuth;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
