/*
 * Feeds a wheel picker one entry per day from startDate to endDate, each labelled with the day
 * number, a localized label and the short weekday.
 */
package unnamed

import com.bytedance.topgo.TopGoApplication
import com.byteplus.sealsuite.R
import com.contrarywind.adapter.WheelAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GuestWifiDayAdapter(
    val startDate: Calendar,
    private val endDate: Calendar,
) : WheelAdapter {
    override fun getItemsCount(): Int {
        val start = startDate.get(Calendar.DAY_OF_MONTH)
        val end = endDate.get(Calendar.DAY_OF_MONTH)
        // Counts by day of month alone, so both dates are assumed to fall in one month: the 3rd to
        // the 7th gives 5 items.
        return end - start + 1
    }

    override fun getItem(i: Int): Any {
        val start = startDate.get(Calendar.DAY_OF_MONTH)
        // A clone is used so that startDate itself is not moved.
        val cal = startDate.clone() as Calendar
        cal.add(Calendar.DATE, i)
        val label = TopGoApplication.instance.getString(R.string.guest_wifi_label_day)
        return "${start + i}$label${formatDate(cal)}"
    }

    /** The weekday after the day number, e.g. " Mon". */
    private fun formatDate(cal: Calendar): String = SimpleDateFormat(" EEE", Locale.getDefault()).format(cal.time)
}
