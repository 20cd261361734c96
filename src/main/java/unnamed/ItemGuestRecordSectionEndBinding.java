/*
 * Holds the closing row of a section; it has no child views, only the LinearLayout that getRoot
 * returns.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_guest_record_section_end (the closing row of a record section).
 */
public final class ItemGuestRecordSectionEndBinding implements ViewBinding {
    public final LinearLayout root;

    public ItemGuestRecordSectionEndBinding(LinearLayout root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
