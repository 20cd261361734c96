/*
 * Inflates activity_byod_apply_quota and keeps the views of the quota request screen: a title bar
 * wrapped in its own holder, the spinner and reason input, the approval-preview block with its
 * node container, and the apply button. The holder is built first, from the included title bar's
 * root, and the remaining fields are then looked up from the screen's root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.CustomSpinner;
import com.byteplus.sealsuite.R;

/**
 * View binding of activity_byod_apply_quota.
 */
public final class ActivityBYODApplyQuotaBinding implements ViewBinding {
    public final View rootView;
    public final Titlebar layoutTitlebar;
    public final CustomSpinner spinnerApply;
    public final EditText etApplyReason;
    public final View layoutApprovalPreview;
    public final LinearLayout layoutApprovalPreviewNodes;
    public final TextView btnApply;

    /** The title bar: back, title and the records entry on the right. */
    public static final class Titlebar {
        public final View root;
        public final ImageView ivBack;
        public final TextView tvTitle;
        public final TextView tvRight;

        /**
         * The lookups run inside the title bar's own subtree, so its tv_title and tv_right cannot
         * be confused with views of the same id elsewhere on the screen.
         */
        Titlebar(View root) {
            this.root = root;
            this.ivBack = root.findViewById(R.id.iv_back);
            this.tvTitle = root.findViewById(R.id.tv_title);
            this.tvRight = root.findViewById(R.id.tv_right);
        }

        public View getRoot() {
            return root;
        }
    }

    private ActivityBYODApplyQuotaBinding(View rootView) {
        this.rootView = rootView;
        // The layout must contain layout_titlebar, because Titlebar calls findViewById on whatever
        // root it is given.
        this.layoutTitlebar = new Titlebar(rootView.findViewById(R.id.layout_titlebar));
        this.spinnerApply = rootView.findViewById(R.id.spinner_apply);
        this.etApplyReason = rootView.findViewById(R.id.et_apply_reason);
        this.layoutApprovalPreview = rootView.findViewById(R.id.layout_approval_preview);
        this.layoutApprovalPreviewNodes = rootView.findViewById(R.id.layout_approval_preview_nodes);
        this.btnApply = rootView.findViewById(R.id.btn_apply);
    }

    public static ActivityBYODApplyQuotaBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and passes the root to the constructor, which does every
        // lookup.
        return new ActivityBYODApplyQuotaBinding(inflater.inflate(R.layout.activity_byod_apply_quota, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
