/*
 * Feeds a wheel picker the hours from startHour through 23, each as a two-digit string.
 */
package unnamed;

import com.contrarywind.adapter.WheelAdapter;

import java.util.Locale;

/**
 * Hours of the guest Wi-Fi end-date wheel: from startHour through 23 (today starts at the current hour, other days at 0).
 */
public final class HourWheelAdapter implements WheelAdapter {
    public final int startHour;

    public HourWheelAdapter(int startHour) {
        this.startHour = startHour;
    }

    @Override
    public int getItemsCount() {
        return 24 - startHour;
    }

    @Override
    public Object getItem(int index) {
        // With startHour 9 there are 15 items: index 0 gives "09" and index 14 gives "23".
        return String.format(Locale.ROOT, "%02d", (startHour + index) % 24);
    }
}
