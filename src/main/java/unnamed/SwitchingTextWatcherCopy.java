package unnamed;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

// SwitchingTextWatcher's default type: a copy of Material's TextInputLayout edit-text watcher
// (counter and placeholder updates). Out of the build (copy of Material).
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
