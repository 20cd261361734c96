package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.byteplus.sealsuite.R;

/**
 * View binding of the layout_titlebar include: a back icon and a title.
 */
public final class LayoutTitlebarBinding implements ViewBinding {
    public final View rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;

    private LayoutTitlebarBinding(View rootView, ImageView ivBack, TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutTitlebarBinding bind(View rootView) {
        int id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack != null) {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle != null) {
                return new LayoutTitlebarBinding(rootView, ivBack, tvTitle);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
