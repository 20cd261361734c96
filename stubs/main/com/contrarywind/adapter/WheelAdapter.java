// Stands in for the item source of the wheel picker view (com.contrarywind wheelview, not served here): how many items, and each item.
package com.contrarywind.adapter;

public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);
}
