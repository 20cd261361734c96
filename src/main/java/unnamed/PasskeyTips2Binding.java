/*
 * Inflates the second tips page, checks both required children, and returns a binding. The private
 * constructor leaves inflate as the only way to get an instance.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/**
 * View binding of fragment_passkey_tips2: the title bar and the field that starts registration.
 */
public final class PasskeyTips2Binding implements ViewBinding {
    public final View rootView;
    public final LayoutTitlebarBinding layoutTitlebar;
    public final EditText etPasskey;

    private PasskeyTips2Binding(View root, LayoutTitlebarBinding layoutTitlebar, EditText etPasskey) {
        this.rootView = root;
        this.layoutTitlebar = layoutTitlebar;
        this.etPasskey = etPasskey;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PasskeyTips2Binding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller must attach the returned root.
        View root = inflater.inflate(R.layout.fragment_passkey_tips2, null, false);
        // id tracks the view being looked up, so the exception below names whichever view was
        // missing.
        int id = R.id.layout_titlebar;
        View titlebar = ViewBindings.findChildViewById(root, id);
        if (titlebar != null) {
            id = R.id.et_passkey;
            EditText etPasskey = ViewBindings.findChildViewById(root, id);
            if (etPasskey != null) {
                return new PasskeyTips2Binding(root, LayoutTitlebarBinding.bind(titlebar), etPasskey);
            }
        }
        // Example: a layout without et_passkey throws with the resource name of R.id.et_passkey.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
