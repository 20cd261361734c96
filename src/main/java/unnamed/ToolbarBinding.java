package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/**
 * View binding for two toolbar layouts, told apart by layoutType. bindTitleLayout binds a
 * ConstraintLayout root with two TextViews (type 0); bindBackLayout binds a RelativeLayout root
 * with an image and a text view (type 1). Each bind method looks up the required child ids in
 * order and throws a NullPointerException naming the first one missing. getRoot casts the root
 * back according to layoutType.
 */
public final class ToolbarBinding implements ViewBinding {
    public final int layoutType;
    public final ViewGroup rootView;
    public final View backView;
    public final TextView titleView;

    /**
     * In this layout, titleView holds the toolbar_back_btn view and backView holds the
     * toolbar_tv_title view.
     */
    public ToolbarBinding(ConstraintLayout constraintLayout, TextView textView, TextView txtTitle) {
        this.layoutType = 0;
        this.rootView = constraintLayout;
        this.titleView = textView;
        this.backView = txtTitle;
    }

    public static ToolbarBinding bindTitleLayout(View rootView) {
        // The id variable always holds the id being looked up, so the exception names the missing
        // view. For example, if the back button is found but the title is not, the message names
        // toolbar_tv_title.
        int titleId = R.id.toolbar_back_btn;
        TextView titleViewLeft = (TextView) ViewBindings.findChildViewById(rootView, titleId);
        if (titleViewLeft != null) {
            titleId = R.id.toolbar_tv_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, titleId);
            if (titleText != null) {
                // The root must be a ConstraintLayout, otherwise the cast throws.
                return new ToolbarBinding((ConstraintLayout) rootView, titleViewLeft, titleText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(titleId)));
    }

    public static ToolbarBinding bindBackLayout(View rootView) {
        int backId = R.id.toolbar_rl_back;
        AppCompatImageView backView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, backId);
        if (backView != null) {
            // The help view and toolbar_root are only checked for presence; the binding keeps
            // neither.
            backId = R.id.toolbar_rl_help;
            ImageView helpView = (ImageView) ViewBindings.findChildViewById(rootView, backId);
            if (helpView != null) {
                backId = R.id.toolbar_root;
                ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, backId);
                if (toolbarLayout != null) {
                    backId = R.id.toolbar_tv_id;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, backId);
                    if (titleView != null) {
                        // The root must be a RelativeLayout, otherwise the cast throws.
                        return new ToolbarBinding((RelativeLayout) rootView, backView, titleView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(backId)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        switch (this.layoutType) {
            case 0:
                return (ConstraintLayout) this.rootView;
            default:
                return (RelativeLayout) this.rootView;
        }
    }

    /**
     * Constructor for layoutType 1, used by bindBackLayout.
     */
    public ToolbarBinding(RelativeLayout rootView, AppCompatImageView btnBack, TextView title) {
        this.layoutType = 1;
        this.rootView = rootView;
        this.backView = btnBack;
        this.titleView = title;
    }
}
