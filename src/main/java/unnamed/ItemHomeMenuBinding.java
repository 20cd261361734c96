/*
 * Holds a home menu entry: its icon, its label and a separate highlight image, all passed in. No
 * lookup or null check is done, and getRoot returns the ConstraintLayout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of item_home_menu (a home menu entry: icon, name, highlight mark). */
public final class ItemHomeMenuBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivHightlight;
    public final ImageView ivMenu;
    public final TextView tvMenu;

    public ItemHomeMenuBinding(ConstraintLayout rootView, ImageView ivHightlight, ImageView ivMenu, TextView tvMenu) {
        this.rootView = rootView;
        this.ivHightlight = ivHightlight;
        this.ivMenu = ivMenu;
        this.tvMenu = tvMenu;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
