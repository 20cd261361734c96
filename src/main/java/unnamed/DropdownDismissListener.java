/*
 * Records on the DropdownOwner that its dropdown was closed: it sets dropdownDismissed, stores the
 * dismissal time in epoch milliseconds, then marks the dropdown as not shown.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropdownOwner owner;

    public DropdownDismissListener(DropdownOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        DropdownOwner self = owner;
        self.dropdownDismissed = true;
        self.dismissTime = java.lang.System.currentTimeMillis();
        self.setDropdownShown(false);
    }
}
