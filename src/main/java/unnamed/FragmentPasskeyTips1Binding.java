/*
 * Stores the views of the first passkey tips page, an add button and the nested title bar binding,
 * under a ConstraintLayout root that getRoot returns. The constructor does no lookup, so the
 * caller supplies views already found.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_passkey_tips1.
 */
public final class FragmentPasskeyTips1Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnAdd;
    public final LayoutTitlebarBinding layoutTitlebar;

    public FragmentPasskeyTips1Binding(ConstraintLayout rootView, Button btnAdd, LayoutTitlebarBinding layoutTitlebar) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.layoutTitlebar = layoutTitlebar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
