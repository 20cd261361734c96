/*
 * Keeps the app list screen's views once they have been found: the root ConstraintLayout, the
 * nested title bar binding and the RecyclerView of apps. getRoot hands the root to whoever
 * attaches it.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of fragment_app_list (the full app list: title bar and the groups). */
public final class FragmentAppListBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LayoutTitlebarBinding layoutTitlebar;
    public final RecyclerView rvApps;

    /**
     * Only stores what it is given and does no lookup, so the caller must pass views already found
     * in the inflated layout.
     */
    public FragmentAppListBinding(ConstraintLayout rootView, LayoutTitlebarBinding layoutTitlebar, RecyclerView rvApps) {
        this.rootView = rootView;
        this.layoutTitlebar = layoutTitlebar;
        this.rvApps = rvApps;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
