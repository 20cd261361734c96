/*
 * Holds the four views of one diagnose result row, handed in already found, so callers reach them
 * as fields; getRoot gives adapters and parents the row's ConstraintLayout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_diagnose_network_result (one probed address of a network check).
 */
public final class NetworkDiagnoseItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivLogo;
    public final TextView tvDetail;
    public final TextView tvNetworkName;

    /**
     * Arguments are stored in order with no lookup or null check; the two TextViews share a type,
     * so swapping them still compiles.
     */
    public NetworkDiagnoseItemBinding(ConstraintLayout rootView, ImageView ivLogo, TextView tvDetail, TextView tvNetworkName) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.tvDetail = tvDetail;
        this.tvNetworkName = tvNetworkName;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
