/*
 * Holds the credential list screen's views, handed in already found, with the title bar kept as a
 * nested binding of its own.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_passkey_list.
 */
public final class PasskeyListBinding implements ViewBinding {
    /**
     * The constraint root that getRoot returns when the screen is attached.
     */
    public final ConstraintLayout rootView;
    public final Button btnAdd;
    public final LinearLayout layoutEmpty;
    /**
     * A nested binding for the included title bar rather than a plain view, so its own children
     * can be reached through it.
     */
    public final LayoutTitlebarBinding layoutTitlebar;
    public final RecyclerView listPasskey;

    public PasskeyListBinding(ConstraintLayout rootView, Button btnAdd, LinearLayout layoutEmpty,
                              LayoutTitlebarBinding layoutTitlebar, RecyclerView listPasskey) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.layoutEmpty = layoutEmpty;
        this.layoutTitlebar = layoutTitlebar;
        this.listPasskey = listPasskey;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
