/*
 * Reacts only after each edit; the before and during hooks are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bytedance.topgo.view.PhoneInputLayout;

/**
 * Watches the phone field of a PhoneInputLayout: the delete icon shows only while there is text,
 * and the layout's after-text listener, if any, gets the number typed so far.
 */
public final class PhoneTextWatcher implements TextWatcher {
    public final PhoneInputLayout layout;
    public final AccountMobileBinding binding;

    public PhoneTextWatcher(PhoneInputLayout layout, AccountMobileBinding binding) {
        this.layout = layout;
        this.binding = binding;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable counts as empty text, so the listener then gets an empty string.
        String text = s == null ? "" : s.toString();
        ((View) binding.btnResend).setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        // The listener is read from the layout on every edit, so a listener set later still
        // receives changes.
        ResultCallback listener = layout.afterTextChangeListener;
        if (listener != null) {
            listener.onResult(text);
        }
    }
}
