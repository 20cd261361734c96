/*
 * Holds the popup's root layout and its two text entries, so callers reach the views through
 * fields instead of looking them up. getRoot returns that root to any code written against
 * ViewBinding.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of popup_app_tips (a home grid entry's long-press menu: copy link, reset password). */
public final class PopupAppTipsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvCopyLink;
    public final TextView tvResetPwd;

    public PopupAppTipsBinding(LinearLayout rootView, TextView tvCopyLink, TextView tvResetPwd) {
        this.rootView = rootView;
        this.tvCopyLink = tvCopyLink;
        this.tvResetPwd = tvResetPwd;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
