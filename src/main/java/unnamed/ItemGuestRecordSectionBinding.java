/*
 * Holds a section header row of the guest record list: the LinearLayout root and the TextView that
 * shows the section's title.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of item_guest_record_section (a section title of the record list).
 */
public final class ItemGuestRecordSectionBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvSection;

    public ItemGuestRecordSectionBinding(LinearLayout root, TextView tvSection) {
        this.root = root;
        this.tvSection = tvSection;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
