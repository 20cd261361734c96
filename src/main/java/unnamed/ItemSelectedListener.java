/*
 * Reacts to a wheel selection by logging the picker's tag. The selected index is not kept, and
 * target must be a GuestWifiReasonPicker, or the cast throws.
 */
package unnamed;

import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Wheel selection of the guest Wi-Fi reason picker (kind 9): the choice is only logged; the ok button reads the
 * wheel's current item.
 */
public final class ItemSelectedListener implements OnItemSelectedListener {
    public final Object target;
    public final int kind;

    public ItemSelectedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(int index) {
        Logger2.i(((GuestWifiReasonPicker) target).tag);
    }
}
