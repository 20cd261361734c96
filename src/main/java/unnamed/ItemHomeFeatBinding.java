/*
 * Holds a home grid entry's icon and label, which the caller passes in ready-made. getRoot returns
 * the ConstraintLayout entry, and nothing is looked up here.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of item_home_feat (a home grid entry: icon and name). */
public final class ItemHomeFeatBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivFeat;
    public final TextView tvFeat;

    public ItemHomeFeatBinding(ConstraintLayout rootView, ImageView ivFeat, TextView tvFeat) {
        this.rootView = rootView;
        this.ivFeat = ivFeat;
        this.tvFeat = tvFeat;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
