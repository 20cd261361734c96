/*
 * Wraps a toolbar layout whose root must be a ConstraintLayout, finding its three children by ID
 * when it is bound.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.byteplus.sealsuite.R;

/**
 * View binding of layout_toolbar (the settings page's title bar): back icon, title and a right-hand
 * text; its root is layoutTitleTop.
 */
public final class LayoutToolbarBinding implements ViewBinding {
    public final ConstraintLayout layoutTitleTop;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final TextView tvToolbarRight;

    private LayoutToolbarBinding(ConstraintLayout root) {
        this.layoutTitleTop = root;
        // No checks follow these lookups: a missing ID leaves its field null instead of making
        // bind throw.
        this.ivBack = root.findViewById(R.id.iv_back);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvToolbarRight = root.findViewById(R.id.tv_toolbar_right);
    }

    public static LayoutToolbarBinding bind(View root) {
        // A root of any other type throws ClassCastException here.
        return new LayoutToolbarBinding((ConstraintLayout) root);
    }

    @Override
    public View getRoot() {
        return layoutTitleTop;
    }
}
