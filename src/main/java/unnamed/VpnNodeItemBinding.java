/*
 * Inflates the item_vpn_node layout and binds its child views to final fields. inflate looks up
 * each required child by id in a fixed order and keeps the id of the current lookup in id. The
 * first missing child ends the nesting, and its resource name goes into a NullPointerException
 * message. The guideline and space are checked for presence but not kept.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

public final class VpnNodeItemBinding implements ViewBinding {
    /**
     * Top-level view of the inflated layout, returned by getRoot.
     */
    public final ConstraintLayout rootView;

    public final ImageView selectIcon;

    public final ImageView nodeIcon;

    public final TextView delayText;

    public final TextView dedicatedText;

    public final TextView exportText;

    public final TextView exportLabel;

    public final TextView nodeName;

    /**
     * A plain View, not a TextView or ImageView, bound to v_export_hot.
     */
    public final View exportHot;

    /**
     * Stores the given views as they are, without null checks; inflate calls it only once every
     * lookup has returned a view.
     */
    public VpnNodeItemBinding(ConstraintLayout rootView,
                              ImageView selectIcon,
                              ImageView nodeIcon,
                              TextView delayText,
                              TextView dedicatedText,
                              TextView exportText,
                              TextView exportLabel,
                              TextView nodeName,
                              View exportHot) {
        this.rootView = rootView;
        this.selectIcon = selectIcon;
        this.nodeIcon = nodeIcon;
        this.delayText = delayText;
        this.dedicatedText = dedicatedText;
        this.exportText = exportText;
        this.exportLabel = exportLabel;
        this.nodeName = nodeName;
        this.exportHot = exportHot;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VpnNodeItemBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout parameters and the caller decides
        // when to attach the row.
        View root = inflater.inflate(R.layout.item_vpn_node, parent, false);
        // id is reassigned before each lookup so that, on failure, it still names the view that
        // was not found.
        int id = R.id.guideline;
        // Only presence is checked; the guideline reference is dropped once the check passes.
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(root, id);
        if (guideline != null) {
            id = R.id.iv_select;
            ImageView selectIcon = (ImageView) ViewBindings.findChildViewById(root, id);
            if (selectIcon != null) {
                id = R.id.iv_vpn_node;
                ImageView nodeIcon = (ImageView) ViewBindings.findChildViewById(root, id);
                if (nodeIcon != null) {
                    id = R.id.space_bottom;
                    // Like the guideline, the space is required but not stored in the binding.
                    Space space = (Space) ViewBindings.findChildViewById(root, id);
                    if (space != null) {
                        id = R.id.tv_delay;
                        TextView delayText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (delayText != null) {
                            // The id keeps its resource spelling, tv_deticated, while the field is
                            // named dedicatedText.
                            id = R.id.tv_deticated;
                            TextView dedicatedText = (TextView) ViewBindings.findChildViewById(root, id);
                            if (dedicatedText != null) {
                                id = R.id.tv_export;
                                TextView exportText = (TextView) ViewBindings.findChildViewById(root, id);
                                if (exportText != null) {
                                    id = R.id.tv_export_label;
                                    TextView exportLabel = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (exportLabel != null) {
                                        id = R.id.tv_node;
                                        TextView nodeName = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (nodeName != null) {
                                            id = R.id.v_export_hot;
                                            View exportHot = ViewBindings.findChildViewById(root, id);
                                            // Reached only after all ten lookups succeed. The cast
                                            // of root to ConstraintLayout throws
                                            // ClassCastException if the layout's root is another
                                            // type.
                                            if (exportHot != null)
                                                return new VpnNodeItemBinding(
                                                        (ConstraintLayout) root,
                                                        selectIcon,
                                                        nodeIcon,
                                                        delayText,
                                                        dedicatedText,
                                                        exportText,
                                                        exportLabel,
                                                        nodeName,
                                                        exportHot
                                                );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tv_export is absent, id still holds R.id.tv_export here, and getResourceName
        // returns its full package:type/name form for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
