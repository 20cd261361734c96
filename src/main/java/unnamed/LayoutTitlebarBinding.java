/*
 * Binds the title bar by looking up four required children under the root and exposing each one
 * under several field names, so code using different names reads the same view objects. bind is
 * the entry point and throws if a required child is missing, while the right-hand text button is
 * looked up without that check.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/**
 * View binding of the layout_titlebar include: back icon, back text, title and right icon. The
 * screens read the same views under several names; each name below is the same view.
 */
public final class LayoutTitlebarBinding implements ViewBinding {
    /**
     * root, titleBarLayout, rootView and container all hold the root passed to bind.
     */
    public final ConstraintLayout root;
    public final ConstraintLayout titleBarLayout;
    /**
     * ivBack, backIcon and backButton hold one view; tvTitle, titleText and title hold another;
     * tvTitleleft, tvBack and backText hold the left text.
     */
    public final ImageView ivBack;
    public final ImageView backIcon;
    public final TextView tvTitle;
    public final TextView titleText;
    public final TextView tvTitleleft;
    public final TextView tvBack;
    public final TextView backText;
    /**
     * ivTitleRight, ivRight and scanIcon all hold the single right-hand icon.
     */
    public final ImageView ivTitleRight;
    public final ImageView ivRight;
    public final ImageView scanIcon;
    public final ConstraintLayout rootView;
    public final ConstraintLayout container;
    public final ImageView backButton;
    public final TextView title;
    /** The text button at the end of the bar (only in layouts that have tv_title_right). */
    public final TextView okButton;

    private LayoutTitlebarBinding(ConstraintLayout root, ImageView ivBack, TextView tvTitle, TextView tvTitleleft,
                                  ImageView ivTitleRight) {
        this.root = root;
        this.titleBarLayout = root;
        this.ivBack = ivBack;
        this.backIcon = ivBack;
        this.tvTitle = tvTitle;
        this.titleText = tvTitle;
        this.tvTitleleft = tvTitleleft;
        this.tvBack = tvTitleleft;
        this.backText = tvTitleleft;
        this.ivTitleRight = ivTitleRight;
        this.ivRight = ivTitleRight;
        this.scanIcon = ivTitleRight;
        this.rootView = root;
        this.container = root;
        this.backButton = ivBack;
        this.title = tvTitle;
        // findViewById returns null when the layout has no tv_title_right, so okButton can be
        // null, and bind never fails because of it.
        this.okButton = root.findViewById(R.id.tv_title_right);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutTitlebarBinding bind(View rootView) {
        // id always holds the last ID looked up, so a failed lookup makes the exception name the
        // first missing view; for example, it names tv_title when only iv_back was found.
        int id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack != null) {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle != null) {
                id = R.id.tv_title_left;
                TextView tvTitleleft = ViewBindings.findChildViewById(rootView, id);
                if (tvTitleleft != null) {
                    id = R.id.iv_title_right;
                    ImageView ivTitleRight = ViewBindings.findChildViewById(rootView, id);
                    if (ivTitleRight != null) {
                        // The cast needs the root itself to be a ConstraintLayout; a root of any
                        // other type throws ClassCastException.
                        return new LayoutTitlebarBinding((ConstraintLayout) rootView, ivBack, tvTitle, tvTitleleft, ivTitleRight);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
