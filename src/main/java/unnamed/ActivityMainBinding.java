/*
 * Binds the main screen: inflate builds activity_main, then picks out the drawer's menu list and
 * its copy-email text under the root. The root drawer itself serves as both rootView and
 * drawerLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_main (the main window's drawer around the nav host).
 */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final RecyclerView rvMenu;
    public final TextView tvDrawerCopyEmail;

    public ActivityMainBinding(DrawerLayout rootView, RecyclerView rvMenu, TextView tvDrawerCopyEmail) {
        this.rootView = rootView;
        // The root is the drawer, so opening or closing drawerLayout acts on the whole screen
        // root.
        this.drawerLayout = rootView;
        this.rvMenu = rvMenu;
        this.tvDrawerCopyEmail = tvDrawerCopyEmail;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // findViewById yields null for an id the tree lacks, and the values are passed on
        // unchecked.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((DrawerLayout) root,
                root.findViewById(R.id.rv_menu),
                root.findViewById(R.id.tv_drawer_copy_email));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
