/*
 * Inflates item_app_group and finds its title, show-all text and list by id once. Holders then
 * reuse these fields instead of searching the tree on every bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/** View binding of item_app_group (an app group: title, show-all toggle, grid of apps). */
public final class ItemAppGroupBinding implements ViewBinding {
    public final View root;
    public final TextView tvGroupTitle;
    public final TextView tvShowAllApps;
    public final RecyclerView rvList;

    private ItemAppGroupBinding(View root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, and that field is then left null
        // without any check.
        this.tvGroupTitle = root.findViewById(R.id.tv_group_title);
        this.tvShowAllApps = root.findViewById(R.id.tv_show_all_apps);
        this.rvList = root.findViewById(R.id.rv_list);
    }

    public static ItemAppGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent applies its layout params without attaching the view; it is
        // added only when asked, and asking with a null parent throws.
        View root = inflater.inflate(R.layout.item_app_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemAppGroupBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
