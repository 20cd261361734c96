/*
 * Keeps the views of the third passkey tips page: a finish button and the nested title bar binding
 * under a ConstraintLayout root. The constructor only stores what it receives, and getRoot returns
 * that root for attaching.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_passkey_tips3.
 */
public final class FragmentPasskeyTips3Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button btnFinish;
    public final LayoutTitlebarBinding layoutTitlebar;

    public FragmentPasskeyTips3Binding(ConstraintLayout rootView, Button btnFinish, LayoutTitlebarBinding layoutTitlebar) {
        this.rootView = rootView;
        this.btnFinish = btnFinish;
        this.layoutTitlebar = layoutTitlebar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
