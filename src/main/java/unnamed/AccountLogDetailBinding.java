/*
 * Holds the views of one account log entry page, all passed in already found; nothing here
 * inflates a layout or looks up a view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.topgo.view.InfoLayout;

/**
 * View binding of fragment_account_log_detail (one account log entry).
 */
public final class AccountLogDetailBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final InfoLayout accountLogDetailIp;
    public final InfoLayout accountLogDetailModule;
    public final InfoLayout accountLogDetailWhen;
    public final ConstraintLayout clLogDetailFirst;
    public final ConstraintLayout clLogDetailFirstDevice;
    public final ImageView ivLogMore;
    public final ImageView ivLogMoreDevice;
    /**
     * Unlike the other views, the toolbar arrives as its own binding object.
     */
    public final ToolbarBinding toolbar;
    public final TextView tvLogDetailContentMore;
    public final TextView tvLogDetailContentMoreDevice;

    /**
     * After rootView, the arguments follow the field names in alphabetical order. Several share a
     * type, so swapping clLogDetailFirst with clLogDetailFirstDevice, or the two image or text
     * views, compiles and binds them crosswise.
     */
    public AccountLogDetailBinding(ConstraintLayout rootView, InfoLayout accountLogDetailIp, InfoLayout accountLogDetailModule,
                                   InfoLayout accountLogDetailWhen, ConstraintLayout clLogDetailFirst,
                                   ConstraintLayout clLogDetailFirstDevice, ImageView ivLogMore, ImageView ivLogMoreDevice,
                                   ToolbarBinding toolbar, TextView tvLogDetailContentMore, TextView tvLogDetailContentMoreDevice) {
        this.rootView = rootView;
        this.accountLogDetailIp = accountLogDetailIp;
        this.accountLogDetailModule = accountLogDetailModule;
        this.accountLogDetailWhen = accountLogDetailWhen;
        this.clLogDetailFirst = clLogDetailFirst;
        this.clLogDetailFirstDevice = clLogDetailFirstDevice;
        this.ivLogMore = ivLogMore;
        this.ivLogMoreDevice = ivLogMoreDevice;
        this.toolbar = toolbar;
        this.tvLogDetailContentMore = tvLogDetailContentMore;
        this.tvLogDetailContentMoreDevice = tvLogDetailContentMoreDevice;
    }

    @Override
    public View getRoot() {
        // Returned as a plain View, although the field is a ConstraintLayout.
        return rootView;
    }
}
