// Stands in for the selection callback of the wheel picker view (com.contrarywind wheelview, not served here).
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
