/*
 * Stores the views of the sign-in error tips screen so that its fragment can fill in the tips
 * title and text and wire up the back button. getRoot returns the ConstraintLayout root.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_login_error (LoginErrorTipsFragment): the back button, the tips
 * description and the tips title.
 */
public final class FragmentLoginErrorBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView toolbarBackBtn;
    public final TextView tvTipsDesc;
    public final TextView tvTipsTitle;

    /**
     * Only stores the views it is given, with no lookup or null check, so the caller must pass
     * views already found in the inflated layout.
     */
    public FragmentLoginErrorBinding(ConstraintLayout rootView, AppCompatImageView toolbarBackBtn, TextView tvTipsDesc,
            TextView tvTipsTitle) {
        this.rootView = rootView;
        this.toolbarBackBtn = toolbarBackBtn;
        this.tvTipsDesc = tvTipsDesc;
        this.tvTipsTitle = tvTipsTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
