/*
 * Holds the root of the scan-from-PC sign-in page, its button and its title, plus an int kind
 * chosen by whoever builds it. The button and title are typed only as Object, so users must cast
 * them to view types before use. getRoot returns the root.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_login_v2_scan_pc (kind 14): the sign-in button and the title.
 */
public final class FragmentLoginV2ScanPcBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout rootView;
    public final Object loginBtnNext;
    public final Object tvTitle;

    public FragmentLoginV2ScanPcBinding(int kind, ConstraintLayout root, Object loginBtnNext, Object tvTitle) {
        this.kind = kind;
        this.rootView = root;
        this.loginBtnNext = loginBtnNext;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
