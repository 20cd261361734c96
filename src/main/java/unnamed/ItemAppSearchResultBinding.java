/*
 * Inflates one search-result row and finds its name, description and divider by id, so binding a
 * result only sets text on fields held here.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/** View binding of item_app_search_result (an app found by the search: name, description, divider). */
public final class ItemAppSearchResultBinding implements ViewBinding {
    public final View root;
    public final TextView tvName;
    public final TextView tvDesc;
    public final View vLine;

    private ItemAppSearchResultBinding(View root) {
        this.root = root;
        // A missing id leaves the matching field null, and nothing checks for it.
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvDesc = root.findViewById(R.id.tv_desc);
        this.vLine = root.findViewById(R.id.v_line);
    }

    public static ItemAppSearchResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params; the row joins parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_app_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemAppSearchResultBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
