/*
 * Inflates activity_about and keeps the app icon, the app name and the list of entries for the
 * about screen, with the LinearLayout root as the view to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_about.
 */
public final class ActivityAboutBinding {
    public final LinearLayout rootView;
    public final ImageView ivAppIcon;
    public final TextView tvApp;
    public final RecyclerView listAbout;

    private ActivityAboutBinding(LinearLayout rootView, ImageView ivAppIcon, TextView tvApp, RecyclerView listAbout) {
        this.rootView = rootView;
        this.ivAppIcon = ivAppIcon;
        this.tvApp = tvApp;
        this.listAbout = listAbout;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not applied until the view is
        // attached. The cast fails if the layout's root is not a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.activity_about, null, false);
        // Each lookup searches only the inflated tree and yields null for an id the layout lacks.
        return new ActivityAboutBinding(root, root.findViewById(R.id.iv_app_icon), root.findViewById(R.id.tv_app),
                root.findViewById(R.id.list_about));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
