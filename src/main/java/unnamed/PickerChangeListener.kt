/*
 * Keeps a GuestWifiDatePicker's selected day, hour and minute in step with its wheels. kind
 * chooses the wheel: 0 is the day wheel, 1 the hour wheel and anything else the minute wheel. A
 * day change rebuilds the hour wheel, starting at the current hour for today and at 0 otherwise.
 * Day and hour changes then call updateMinutesForDate, so minute choices follow the chosen time.
 * Each listener only writes picker fields and reads the adapters attached to the bound wheels.
 */
package unnamed

import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import java.util.Calendar

class PickerChangeListener(private val picker: GuestWifiDatePicker, private val kind: Int) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        when (kind) {
            0 -> {
                // 获取当前选中的月份和日期
                val month = picker.selectedMonth
                val adapter = ((picker.mBinding.wheelDay as WheelView).adapter as GuestWifiDayAdapter)
                // 从适配器的起始日期偏移 index 天
                val selectedDate = (adapter.startDate.clone() as Calendar).apply {
                    // The index is a day offset from the adapter's start. A start of 30 January
                    // and index 3 give 2 February, so selectedDay becomes 2.
                    add(Calendar.DAY_OF_MONTH, index)
                }
                picker.selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH)
                Logger2.i(picker.logTag)

                val currentMonth = picker.selectedMonth
                // Today's hour wheel starts at the current hour, so past hours are not offered.
                if (picker.currentMonth == currentMonth && picker.selectedDay== picker.currentDay) {
                    picker.updateHourAdapter(picker.currentHour)
                } else {
                    picker.updateHourAdapter(0)
                }
                picker.updateMinutesForDate()
            }

            1 -> {
                val hourAdapter = ((picker.mBinding.wheelHour as WheelView).adapter as HourWheelAdapter)
                // Hours wrap past midnight: startHour 22 and index 3 give (22 + 3) % 24 = 1. An
                // index outside the adapter also gives 1.
                picker.selectedHour = if (index in 0 until hourAdapter.itemsCount) (hourAdapter.startHour + index) % 24 else 1
                Logger2.i(picker.logTag)
                picker.updateMinutesForDate()
            }

            else -> {
                val minuteAdapter= ((picker.mBinding.wheelMinute as WheelView).adapter as MinuteWheelAdapter)
                // 获取实际的分钟数
                val minutes = if (minuteAdapter.hasZeroMinute && (index == 0 || index != 1)) 0 else 30
                picker.selectedMinute = minutes
                Logger2.i(picker.logTag)
            }
        }
    }

}
