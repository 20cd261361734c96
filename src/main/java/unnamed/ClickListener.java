/*
 * Handles the cancel and ok buttons of the guest Wi-Fi end-date picker. It reads the picked fields
 * from the picker and closes its dialog.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;

/**
 * Buttons of the guest Wi-Fi end-date picker: kind 0 cancel (closes the sheet), kind 1 ok (hands the chosen end time
 * to the picker's listener, then closes the sheet).
 */
public final class ClickListener implements View.OnClickListener {
    public final GuestWifiDatePicker picker;
    public final int kind;

    public ClickListener(GuestWifiDatePicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            // Calendar.getInstance uses the default time zone, and set takes the month counted
            // from 0 with the picker's value passed as is. Seconds and milliseconds are zeroed, so
            // a pick of 14:30 yields exactly 14:30:00.000.
            Calendar end = Calendar.getInstance();
            end.set(picker.getSelectedYear(), picker.getSelectedMonth(), picker.getSelectedDay(),
                    picker.getSelectedHour(), picker.getSelectedMinute(), 0);
            end.set(Calendar.MILLISECOND, 0);
            DateSelectionListener listener = picker.getListener();
            if (listener != null) {
                listener.onSelected(end);
            }
        }
        // Both kinds close the sheet, even when no listener is set.
        if (picker.dialog != null) {
            picker.dialog.dismiss();
        }
    }
}
