/*
 * inflate builds the row from ztna_node_item without attaching it to parent and hands the root to
 * bind. bind looks up eight child views by id, fails on the first one missing, and passes them to
 * the private constructor. Since only bind creates instances, every field of a binding is
 * non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/**
 * Binding of a ZTNA node row (layout ztna_node_item).
 */
public final class ZtnaNodeItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivIcon;
    public final ImageView ivSelected;
    public final TextView tvName;
    public final TextView tvDelay;
    public final View statusView;
    public final View tagView;
    public final View badgeView;
    public final View extraView;

    private ZtnaNodeItemBinding(ConstraintLayout rootView, ImageView ivIcon, ImageView ivSelected, TextView tvName,
            TextView tvDelay, View statusView, View tagView, View badgeView, View extraView) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivSelected = ivSelected;
        this.tvName = tvName;
        this.tvDelay = tvDelay;
        this.statusView = statusView;
        this.tagView = tagView;
        this.badgeView = badgeView;
        this.extraView = extraView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ZtnaNodeItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The parent only supplies layout params here; adding the row to a parent is left to the
        // caller.
        return bind(inflater.inflate(R.layout.ztna_node_item, parent, false));
    }

    public static ZtnaNodeItemBinding bind(View root) {
        // The index of each id is the index the constructor call below reads, so reordering this
        // array requires reordering those arguments too.
        int[] ids = {R.id.iv_ztna_node, R.id.iv_select, R.id.tv_node, R.id.tv_delay,
                R.id.v_status, R.id.v_tag, R.id.v_badge, R.id.v_extra};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The root must be a ConstraintLayout, the first two views ImageViews and the next two
        // TextViews, or a ClassCastException follows; the last four may be any View.
        return new ZtnaNodeItemBinding((ConstraintLayout) root, (ImageView) views[0], (ImageView) views[1],
                (TextView) views[2], (TextView) views[3], views[4], views[5], views[6], views[7]);
    }
}
