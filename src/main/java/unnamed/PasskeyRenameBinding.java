/*
 * Inflates the rename screen, checks that each required child is present, and wraps them in a
 * binding. Because the constructor is private, callers can only get an instance through inflate.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/**
 * View binding of fragment_passkey_rename.
 */
public final class PasskeyRenameBinding implements ViewBinding {
    public final View rootView;
    public final LayoutTitlebarBinding layoutTitlebar;
    public final EditText etRename;
    public final Button btnSave;

    private PasskeyRenameBinding(View root, LayoutTitlebarBinding layoutTitlebar, EditText etRename, Button btnSave) {
        this.rootView = root;
        this.layoutTitlebar = layoutTitlebar;
        this.etRename = etRename;
        this.btnSave = btnSave;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static PasskeyRenameBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so no parent layout params apply and the caller attaches the
        // returned root itself.
        View root = inflater.inflate(R.layout.fragment_passkey_rename, null, false);
        // id is updated before each lookup, so when a lookup fails it still names the missing view
        // in the exception below.
        int id = R.id.layout_titlebar;
        View titlebar = ViewBindings.findChildViewById(root, id);
        if (titlebar != null) {
            id = R.id.et_rename;
            EditText etRename = ViewBindings.findChildViewById(root, id);
            if (etRename != null) {
                id = R.id.btn_save;
                Button btnSave = ViewBindings.findChildViewById(root, id);
                if (btnSave != null) {
                    // The title bar view is wrapped in its own binding only after all three
                    // lookups have succeeded.
                    return new PasskeyRenameBinding(root, LayoutTitlebarBinding.bind(titlebar), etRename, btnSave);
                }
            }
        }
        // Reached only when a lookup returned null; for example, a layout without the save button
        // reports the resource name of R.id.btn_save.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
