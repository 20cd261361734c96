/*
 * Holds one inflated row as a ViewBinding: the root sits in first and two more views in second and
 * third, typed Object so one class serves several layouts, and kind tells callers which types to
 * cast them to.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A row binding of a root and two views, told apart by kind (21: item_login_v2_mfa_type, the MFA
 * method label as second and its divider as third).
 */
public final class ViewBindingTuple implements ViewBinding {
    public final int kind;
    public final ConstraintLayout first;
    public final Object second;
    public final Object third;

    public ViewBindingTuple(int kind, ConstraintLayout root, Object second, Object third) {
        this.kind = kind;
        this.first = root;
        this.second = second;
        this.third = third;
    }

    @Override
    public View getRoot() {
        return first;
    }
}
