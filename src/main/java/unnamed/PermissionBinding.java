/*
 * Holds the permission screen's views as they are passed to the constructor; each permission row
 * is an InfoLayout, and getRoot returns the constraint root.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.InfoLayout;

/**
 * View binding of activity_permission (AuthPermissionActivity): the album, audio, camera and
 * location rows.
 */
public final class PermissionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final InfoLayout albumItem;
    public final InfoLayout audioItem;
    public final InfoLayout cameraItem;
    public final InfoLayout locationItem;

    /**
     * Takes views that are already found; it does no lookup or null check of its own.
     */
    public PermissionBinding(ConstraintLayout rootView, InfoLayout albumItem, InfoLayout audioItem, InfoLayout cameraItem,
            InfoLayout locationItem) {
        this.rootView = rootView;
        this.albumItem = albumItem;
        this.audioItem = audioItem;
        this.cameraItem = cameraItem;
        this.locationItem = locationItem;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
