/*
 * Inflates the search row of the app list. It keeps only the root, because no child view is needed
 * through this binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/** View binding of item_search_title (the app list's search row). */
public final class ItemSearchTitleBinding implements ViewBinding {
    public final View root;

    private ItemSearchTitleBinding(View root) {
        this.root = root;
    }

    public static ItemSearchTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated against parent for layout params and added to it only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_search_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemSearchTitleBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
