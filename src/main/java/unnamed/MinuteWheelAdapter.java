/*
 * Gives a two-item or one-item list, decided once by hasZeroMinute.
 */
package unnamed;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Half hours of the guest Wi-Fi end-date wheel: "00" and "30", or only "30" once the current hour's first half is past.
 */
public final class MinuteWheelAdapter implements WheelAdapter {
    public final boolean hasZeroMinute;

    public MinuteWheelAdapter(boolean hasZeroMinute) {
        this.hasZeroMinute = hasZeroMinute;
    }

    @Override
    public int getItemsCount() {
        return hasZeroMinute ? 2 : 1;
    }

    @Override
    public Object getItem(int index) {
        // Index 0 gives "00" only with hasZeroMinute; any other index, even out of range, gives
        // "30".
        return hasZeroMinute && index == 0 ? "00" : "30";
    }
}
