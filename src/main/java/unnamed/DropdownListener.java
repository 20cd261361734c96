/*
 * Text watcher whose action depends on kind. Kind 0 acts after a change. It requires an
 * AutoCompleteTextView in the owner's input layout. It closes the dropdown when touch exploration
 * is on, the view is editable and the anchor lacks focus, and then always posts a TaskRunnable of
 * kind 7 to the view. Kind 1 acts before a change and sets the toggle button to the inverse of the
 * popup's open state.
 */
package unnamed;

import android.text.Editable;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

public final class DropdownListener extends TextWatcherAdapter {
    /**
     * Kind 0 handles afterTextChanged only, and kind 1 handles beforeTextChanged only. The host
     * must be a DropdownOwner or a DropdownState to match, or the cast throws.
     */
    public final int kind;
    public final DropdownHost host;

    public DropdownListener(DropdownHost dropdownHost, int i) {
        this.kind = i;
        this.host = dropdownHost;
    }

    @Override // unnamed.TextWatcherAdapter, android.text.TextWatcher
    public final void afterTextChanged(final Editable editable) {
        int i = this.kind;
        DropdownHost dropdownHost = this.host;
        switch (i) {
            case 0:
                DropdownOwner dropdownOwner = (DropdownOwner) dropdownHost;
                EditText editText = dropdownOwner.inputLayout.getEditText();
                // This also throws when getEditText returns null, because null is not an instance
                // of AutoCompleteTextView.
                if (!(editText instanceof AutoCompleteTextView)) {
                    throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
                }
                final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) editText;
                if (dropdownOwner.accessibilityManager.isTouchExplorationEnabled() && DropdownOwner.isEditable(autoCompleteTextView) && !dropdownOwner.anchorView.hasFocus()) {
                    autoCompleteTextView.dismissDropDown();
                }
                // The task is posted to the view's message queue, so it runs after this callback
                // returns, whether or not the dropdown was dismissed.
                autoCompleteTextView.post(new TaskRunnable(7, this, autoCompleteTextView));
                return;
            default:
                return;
        }
    }

    @Override // unnamed.TextWatcherAdapter, android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 1:
                final DropdownState dropdownState = (DropdownState) this.host;
                // E.g. with the popup open the button becomes unchecked; with it closed the button
                // becomes checked.
                dropdownState.toggleButton.setChecked(!DropdownState.isPopupOpen(dropdownState));
                return;
            default:
                return;
        }
    }
}
