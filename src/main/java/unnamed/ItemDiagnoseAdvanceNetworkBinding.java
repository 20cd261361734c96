/*
 * Holds one diagnosis row. It has a static status icon and a separate Lottie view for the
 * in-progress state, together with the check's name and detail text.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding of item_diagnose_advance_network (one check row of the advanced diagnosis).
 */
public final class ItemDiagnoseAdvanceNetworkBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivStatus;
    public final LottieAnimationView ivStatusLoading;
    public final TextView tvDetail;
    public final TextView tvName;

    /**
     * All five views come ready-made; nothing here switches between ivStatus and ivStatusLoading.
     */
    public ItemDiagnoseAdvanceNetworkBinding(ConstraintLayout rootView, ImageView ivStatus, LottieAnimationView ivStatusLoading,
            TextView tvDetail, TextView tvName) {
        this.rootView = rootView;
        this.ivStatus = ivStatus;
        this.ivStatusLoading = ivStatusLoading;
        this.tvDetail = tvDetail;
        this.tvName = tvName;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
