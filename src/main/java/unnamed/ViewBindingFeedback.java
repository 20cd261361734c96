/*
 * Hand-written ViewBinding that holds just the root ConstraintLayout and returns it from getRoot,
 * so the popup can be shown through the binding interface.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of popup_layout_feedback (the home screen's feedback popup: a root holding the
 * iv_feedback image). The kind only tells the binding holders apart.
 */
public final class ViewBindingFeedback implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final int kind;

    public ViewBindingFeedback(ConstraintLayout rootLayout, int kind) {
        this.rootLayout = rootLayout;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
