/*
 * Receives the current phone text of the guest Wi-Fi dialog. Each call works out again whether the
 * auth button may be pressed and pushes that state through
 * GuestWifiDialogFragment.updateButtonState with the fragment's app context.
 */
package unnamed;

import android.widget.Button;

import com.bytedance.topgo.view.CustomSpinner;

/**
 * Phone text of the guest Wi-Fi input dialog: with the reason spinner in use, the auth button needs a chosen reason
 * (position above 0); without it, any non-empty number enables the button.
 */
public final class TextChangeListener implements ResultCallback {
    public final GuestWifiDialogFragment fragment;
    public final boolean reasonShown;
    public final CustomSpinner spinner;
    public final DialogGuestWifiInputBinding binding;

    public TextChangeListener(GuestWifiDialogFragment fragment, boolean reasonShown, CustomSpinner spinner,
            DialogGuestWifiInputBinding binding) {
        this.fragment = fragment;
        this.reasonShown = reasonShown;
        this.spinner = spinner;
        this.binding = binding;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a non-null String. A non-null result of any other type throws on the
        // cast.
        String phone = (String) result;
        // With the reason spinner in use, the phone text plays no part. For example, position 0
        // keeps the button off even when a number is typed.
        boolean enabled = reasonShown ? spinner.getSelectedItemPosition() > 0 : phone.length() > 0;
        GuestWifiDialogFragment.updateButtonState(fragment.appContext, binding.button, enabled);
    }
}
