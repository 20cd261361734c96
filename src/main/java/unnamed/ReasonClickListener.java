/*
 * One listener class serves both picker buttons, and kind picks the role.
 */
package unnamed;

import android.view.View;

import com.contrarywind.view.WheelView;

/**
 * Buttons of the guest Wi-Fi reason picker: kind 0 cancel (closes the sheet), kind 1 ok (hands the chosen reason to
 * the picker's listener, then closes the sheet).
 */
public final class ReasonClickListener implements View.OnClickListener {
    public final GuestWifiReasonPicker picker;
    public final int kind;

    public ReasonClickListener(GuestWifiReasonPicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 1 acts as cancel. When no listener is set, ok only closes the sheet.
        if (kind == 1 && picker.reasonListener != null) {
            // The wheel's current index selects from the picker's reasons list, so the wheel and
            // the list must hold the same items in the same order.
            int index = ((WheelView) picker.mBinding.reason).getCurrentItem();
            picker.reasonListener.onSelected(picker.reasons.get(index));
        }
        if (picker.dialog != null) {
            picker.dialog.dismiss();
        }
    }
}
