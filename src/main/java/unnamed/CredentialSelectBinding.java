/*
 * Inflates dialog_credential_select and wraps its title, close icon and list. The private
 * constructor makes inflate the only way to build one, and inflate either returns a binding with
 * all three views non-null or throws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/**
 * View binding of dialog_credential_select, the bottom sheet that offers the passkeys to choose.
 */
public final class CredentialSelectBinding implements ViewBinding {
    public final View rootView;
    public final TextView title;
    public final ImageView close;
    public final RecyclerView list;

    private CredentialSelectBinding(View rootView, TextView title, ImageView close, RecyclerView list) {
        this.rootView = rootView;
        this.title = title;
        this.close = close;
        this.list = list;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CredentialSelectBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_credential_select, null, false);
        // id is reassigned before each lookup, so after a failure it still holds the missing
        // view's id, and the message names that view.
        int id = R.id.title;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title != null) {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(root, id);
            if (close != null) {
                id = R.id.list;
                RecyclerView list = ViewBindings.findChildViewById(root, id);
                if (list != null) {
                    return new CredentialSelectBinding(root, title, close, list);
                }
            }
        }
        // With title and close present but list absent, id is R.id.list, and the
        // NullPointerException names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
