/*
 * Inflates or binds the login-method sheet layout and exposes its close button and list as fields.
 * Both inflate methods go through bind, so every entry point ends in the same lookup.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.byteplus.sealsuite.R;

/**
 * View binding of dialog_login_auth: the more sign-in methods sheet of LoginV2Activity.
 */
public final class DialogLoginAuthBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView closeButton;
    public final RecyclerView recyclerView;

    public DialogLoginAuthBinding(ConstraintLayout rootView, ImageView closeButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
    }

    public static DialogLoginAuthBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, so the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    public static DialogLoginAuthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflated view goes straight to bind.
        return bind(inflater.inflate(R.layout.dialog_login_auth, parent, attachToParent));
    }

    public static DialogLoginAuthBinding bind(View view) {
        // The view must be a ConstraintLayout or the cast throws. An id that is missing from the
        // layout leaves its field null, because findViewById returns null.
        ConstraintLayout root = (ConstraintLayout) view;
        return new DialogLoginAuthBinding(root,
                (ImageView) root.findViewById(R.id.close_button),
                (RecyclerView) root.findViewById(R.id.recycler_view));
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the root with its ConstraintLayout type kept.
        return rootView;
    }
}
