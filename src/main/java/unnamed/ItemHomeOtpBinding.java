/*
 * Builds one OTP row in two steps: inflate creates the view, then bind resolves ten required
 * children by id. bind fails fast when one is missing, so a binding is never only partly filled.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * View binding of item_home_otp (one OTP row of the home OTP card).
 */
public final class ItemHomeOtpBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final SwipeMenuLayout layDragSwipe;
    public final TextView tvOtpEmail;
    public final TextView tvOtp;
    public final TextView tvDelete;
    public final ImageView ivOtpStatus;
    public final ImageView ivOtpDrag;
    public final ImageView ivOtpDel;
    public final ImageView ivOtpHide;
    public final ImageView ivOtpPwd;
    public final ProgressBar pbOtp;

    /**
     * Private, so instances come only from bind, which makes sure none of the views is null.
     */
    private ItemHomeOtpBinding(LinearLayout rootView, SwipeMenuLayout layDragSwipe, TextView tvOtpEmail, TextView tvOtp,
                               TextView tvDelete, ImageView ivOtpStatus, ImageView ivOtpDrag, ImageView ivOtpDel,
                               ImageView ivOtpHide, ImageView ivOtpPwd, ProgressBar pbOtp) {
        this.rootView = rootView;
        this.layDragSwipe = layDragSwipe;
        this.tvOtpEmail = tvOtpEmail;
        this.tvOtp = tvOtp;
        this.tvDelete = tvDelete;
        this.ivOtpStatus = ivOtpStatus;
        this.ivOtpDrag = ivOtpDrag;
        this.ivOtpDel = ivOtpDel;
        this.ivOtpHide = ivOtpHide;
        this.ivOtpPwd = ivOtpPwd;
        this.pbOtp = pbOtp;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemHomeOtpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params; the row is attached by hand only when asked, and bind
        // runs either way.
        View root = inflater.inflate(R.layout.item_home_otp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHomeOtpBinding bind(View root) {
        // Index matches ids to the casts below: views[0] must be the SwipeMenuLayout and views[9]
        // the ProgressBar. Reordering one list without the other throws ClassCastException.
        int[] ids = {R.id.lay_drag_swipe, R.id.tv_otp_email, R.id.tv_otp, R.id.tv_delete, R.id.iv_otp_status,
                R.id.iv_otp_drag, R.id.iv_otp_del, R.id.iv_otp_hide, R.id.iv_otp_pwd, R.id.pb_otp};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches the views under root, not root itself.
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // Stops at the first missing view. For example, a layout without tv_otp throws,
                // and the message gives that id's full resource name.
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        // root itself must be a LinearLayout, or this cast throws.
        return new ItemHomeOtpBinding((LinearLayout) root, (SwipeMenuLayout) views[0], (TextView) views[1],
                (TextView) views[2], (TextView) views[3], (ImageView) views[4], (ImageView) views[5],
                (ImageView) views[6], (ImageView) views[7], (ImageView) views[8], (ProgressBar) views[9]);
    }
}
