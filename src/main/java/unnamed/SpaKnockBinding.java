/*
 * Gives direct, final references to the views of the SPA knock screen. They are fixed at
 * construction, so the binding stays tied to one inflated view tree. getRoot returns the
 * constraint layout root, which is what the host installs as its content.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_spa_knock (built by SpaKnockActivity from the looked-up views).
 */
public final class SpaKnockBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnConfirm;
    public final EditText etAuth;
    public final AppCompatImageView toolbarBackBtn;
    public final TextView tvHelp;

    public SpaKnockBinding(ConstraintLayout rootView, Button btnConfirm, EditText etAuth, AppCompatImageView toolbarBackBtn,
            TextView tvHelp) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.etAuth = etAuth;
        this.toolbarBackBtn = toolbarBackBtn;
        this.tvHelp = tvHelp;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
