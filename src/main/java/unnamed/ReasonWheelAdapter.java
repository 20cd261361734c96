/*
 * Backs the wheel with a list: the count is the list size, and items are returned unchanged.
 */
package unnamed;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Items of the guest Wi-Fi reason wheel, in list order. kind is the caller's tag and does not change the items.
 */
public final class ReasonWheelAdapter implements WheelAdapter {
    public final List items;
    public final int kind;

    public ReasonWheelAdapter(List items, int kind) {
        this.items = items;
        this.kind = kind;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside the list returns an empty string instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
