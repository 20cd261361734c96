/*
 * Holds a building row's views, which the caller has already found and passes in. The constructor
 * does no lookup and no null check, and getRoot returns the ConstraintLayout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of item_cast_building (a building row of the cast room picker). */
public final class ItemCastBuildingBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView ivSelect;
    public final TextView tvName;

    public ItemCastBuildingBinding(ConstraintLayout root, ImageView ivSelect, TextView tvName) {
        this.root = root;
        this.ivSelect = ivSelect;
        this.tvName = tvName;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
