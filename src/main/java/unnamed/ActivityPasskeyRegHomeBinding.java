/*
 * Wraps the passkey registration home root, an already inflated LinearLayout, with no child views
 * exposed; getRoot simply returns it for display.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_passkey_reg_home: the root around the passkey nav host.
 */
public final class ActivityPasskeyRegHomeBinding implements ViewBinding {
    public final LinearLayout rootView;

    public ActivityPasskeyRegHomeBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
