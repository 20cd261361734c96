/*
 * Gives the MFA push-confirm screen typed access to its views. bind wraps a view already inflated
 * from activity_mfa_push_confirm, and the private constructor finds every image, text and button
 * once. Callers then read fields instead of searching the tree on each use.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of activity_mfa_push_confirm.
 */
public final class ActivityMfaPushConfirmBinding implements ViewBinding {
    public final View rootView;
    public final ImageView ivClose;
    public final ImageView ivLogo;
    public final TextView tvTitle;
    public final TextView tvDesc;
    public final TextView tvDevice;
    public final TextView tvSourceIp;
    public final Button btnConfirm;
    public final Button btnCancel;
    public final Button btnClose;

    /**
     * Every lookup runs here, once per binding, over the root's subtree. An id the tree lacks
     * leaves its field null without any error.
     */
    private ActivityMfaPushConfirmBinding(View rootView) {
        this.rootView = rootView;
        this.ivClose = rootView.findViewById(R.id.iv_close);
        this.ivLogo = rootView.findViewById(R.id.iv_logo);
        this.tvTitle = rootView.findViewById(R.id.tv_title);
        this.tvDesc = rootView.findViewById(R.id.tv_desc);
        this.tvDevice = rootView.findViewById(R.id.tv_device);
        this.tvSourceIp = rootView.findViewById(R.id.tv_source_ip);
        this.btnConfirm = rootView.findViewById(R.id.btn_confirm);
        this.btnCancel = rootView.findViewById(R.id.btn_cancel);
        this.btnClose = rootView.findViewById(R.id.btn_close);
    }

    /**
     * The only way to build one: the caller inflates the layout first and passes its root here.
     */
    public static ActivityMfaPushConfirmBinding bind(View rootView) {
        return new ActivityMfaPushConfirmBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
