/*
 * Keeps the adapter's highlighted reason and the auth button in step with the spinner. A selection
 * above 0 is stored and the list redrawn, then the button state is recomputed from the phone
 * field, because a reason alone is not enough.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.bytedance.topgo.activity.adapter.GuestDialogSpinnerAdapter;

/**
 * Reason spinner of the guest Wi-Fi input dialog: a reason above position 0 is marked chosen, and the auth button
 * then needs a non-empty full phone number. Position 0 changes nothing.
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final GuestDialogSpinnerAdapter adapter;
    public final DialogGuestWifiInputBinding binding;
    public final GuestWifiDialogFragment fragment;

    public SpinnerItemSelectedListener(GuestDialogSpinnerAdapter adapter, DialogGuestWifiInputBinding binding,
            GuestWifiDialogFragment fragment) {
        this.adapter = adapter;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so choosing it neither clears the stored index nor disables the
        // button.
        if (position > 0) {
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            // Only a non-null, non-empty number enables the button; its format is not checked
            // here.
            String phone = binding.layoutPhone.getAllPhone();
            GuestWifiDialogFragment.updateButtonState(fragment.appContext, binding.button, phone != null && phone.length() > 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
