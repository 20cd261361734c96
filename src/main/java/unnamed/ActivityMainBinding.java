package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_main (the main window's drawer around the nav host).
 */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final TextView tvDrawerSetting;
    public final TextView tvDrawerCopyEmail;

    public ActivityMainBinding(DrawerLayout rootView, TextView tvDrawerSetting, TextView tvDrawerCopyEmail) {
        this.rootView = rootView;
        this.drawerLayout = rootView;
        this.tvDrawerSetting = tvDrawerSetting;
        this.tvDrawerCopyEmail = tvDrawerCopyEmail;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new ActivityMainBinding((DrawerLayout) root,
                root.findViewById(R.id.tv_drawer_setting),
                root.findViewById(R.id.tv_drawer_copy_email));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
