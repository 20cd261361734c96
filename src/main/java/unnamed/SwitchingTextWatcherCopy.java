package unnamed;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

// SwitchingTextWatcher's default type: a copy of Material's TextInputLayout edit-text watcher
// (counter and placeholder updates), and type 1: Material's ClearTextEndIconDelegate watcher
// (SuffixController is that delegate). Out of the build (copy of Material).
public final class SwitchingTextWatcherCopy implements android.text.TextWatcher {
    public final int type;
    public final Object target;

    public SwitchingTextWatcherCopy(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    // Type 1 and the default type do nothing before or during an edit, as in SwitchingTextWatcher.
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 1: {
                SuffixController suffixController = (SuffixController) this.target;
                // The suffix visibility is toggled only when no suffix text is set; with a suffix
                // present, edits change nothing.
                if (suffixController.inputLayout.getSuffixText() == null) {
                    // Shown only while the field has focus and holds at least one character.
                    suffixController.setSuffixVisible(suffixController.inputLayout.hasFocus() && editable.length() > 0);
                    return;
                }
                return;
            }
            // Any type not listed above, including negative values, lands here and requires a
            // TextInputLayout target.
            default: {
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.s(!textInputLayout.N0, false);
                if (textInputLayout.j) {
                    textInputLayout.n(editable.length());
                }
                if (textInputLayout.q) {
                    textInputLayout.t(editable.length());
                    return;
                }
                return;
            }
        }
    }
}
