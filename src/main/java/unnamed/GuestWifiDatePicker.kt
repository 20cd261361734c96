/*
 * Builds a dialog of wheels for picking a date, and optionally an hour and a half-hour minute,
 * starting from the moment the object is constructed. The constructor reads the current time into
 * the current* fields, computes the latest allowed date and seeds the selected* fields.
 * createContentView builds the wheels from those values and attaches listener objects that receive
 * this picker. The update* methods swap a wheel's adapter for a new range, pull the wheel's index
 * back inside it and write the resulting value into the matching selected* field, so adapters and
 * selected* fields change together.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.databinding.LayoutGuestWifiDatePickerBinding
import com.byteplus.sealsuite.R
import java.util.Calendar

/**
 * params.activity is cast to FragmentActivity, so any other activity type throws
 * ClassCastException at construction.
 */
class GuestWifiDatePicker(params: PickerParams) : BaseDialogView(params.activity as FragmentActivity) {
    val logTag = "GuestWifiDatePickerView"
    var listener: DateSelectionListener? = null
    lateinit var mBinding: LayoutGuestWifiDatePickerBinding
    /**
     * today and the current* values below are read once at construction, so a picker kept open
     * across an hour boundary or midnight still works from the old time.
     */
    val today = Calendar.getInstance()
    val maxDate = Calendar.getInstance()
    val currentYear = today.get(Calendar.YEAR)
    val currentMonth = today.get(Calendar.MONTH)
    val currentDay = today.get(Calendar.DAY_OF_MONTH)
    val currentHour = today.get(Calendar.HOUR_OF_DAY)
    val currentMinute = today.get(Calendar.MINUTE)
    val maxMonth: Int
    var selectedYear = 0
    var selectedMonth = 0
    var selectedDay = 0
    var selectedHour = 0
    var selectedMinute = 0
    var showHourMinute = false

    init {
        // Latest selectable time: end of today plus 183 days
        maxDate.apply {
            // 183 days in milliseconds is 183 × 86,400,000 = 15,811,200,000; added to 23:59:59.999
            // today, on 10 January of a non-leap year the limit becomes 12 July 23:59:59.999.
            val maxDay = 183 * 24 * 60 * 60 * 1000L
            timeInMillis =
                Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 999)
                    Logger2.i(logTag)
                }.timeInMillis + maxDay
            get(Calendar.YEAR)
            // maxMonth is the 0-based month of that limit, 6 for July in the example above.
            maxMonth = get(Calendar.MONTH)
            get(Calendar.DAY_OF_MONTH)
        }
        Logger2.i(logTag)
        selectedYear = currentYear
        selectedMonth = currentMonth
        selectedDay = currentDay
        selectedHour = currentHour
        // The minute is rounded down to a half hour: at 14:45 the selection starts at 14:30, while
        // at 14:10 selectedMinute keeps its initial 0.
        if (currentMinute >= 30) {
            selectedMinute = 30
        }
    }

    override fun createContentView(): ConstraintLayout {
        val inflate =
            LayoutInflater.from(
                activity,
            ).inflate(R.layout.layout_guest_wifi_date_picker, null, false)
        mBinding = LayoutGuestWifiDatePickerBinding.bind(inflate)
        // showHourMinute is read only here, so it must be set before the content view is built to
        // affect the hour and minute wheels.
        if (!showHourMinute) {
            mBinding.wheelHour.visibility = View.GONE
            mBinding.wheelMinute.visibility = View.GONE
        } else {
            mBinding.wheelHour.visibility = View.VISIBLE
            mBinding.wheelMinute.visibility = View.VISIBLE
        }
        val string: String = TopGoApplication.instance.getString(R.string.guest_wifi_time_label)
        mBinding.tvTitle.text = string
        val string2: String = TopGoApplication.instance.getString(R.string.guest_wifi_label_hour)
        mBinding.wheelHour.setLabel(string2)
        mBinding.wheelMonth.centerLabel = false
        mBinding.wheelMonth.setCyclic(false)
        mBinding.wheelDay.setCyclic(false)
        mBinding.wheelHour.centerLabel = false
        mBinding.wheelHour.setCyclic(false)
        mBinding.wheelMinute.setCyclic(false)
        mBinding.wheelMonth.adapter =
            NumberWheelAdapter(
                currentMonth,
                currentMonth + 6,
                1,
            )
        val startDate = today
        // endDate is a clone of today moved to the last day of this month, keeping today's time of
        // day, so the day wheel first lists only the days left in the current month, e.g. the 10th
        // to the 31st.
        val endDate =
            (
                startDate.clone() as Calendar
            ).apply {
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }
        mBinding.wheelDay.adapter =
            GuestWifiDayAdapter(
                startDate,
                endDate,
            )
        mBinding.wheelHour.adapter = HourWheelAdapter(currentHour)
        // At minute 30 or later the minute wheel is built without its zero entry, matching the
        // rounded selectedMinute from init.
        mBinding.wheelMinute.adapter = MinuteWheelAdapter(currentMinute < 30)
        // Item 0 of the month and day wheels is today's month and day, in line with the selected*
        // values set in init.
        mBinding.wheelMonth.setCurrentItem(0)
        mBinding.wheelDay.setCurrentItem(0)
        mBinding.wheelMonth.setOnItemSelectedListener(DayWheelListener(2, this, endDate))
        mBinding.wheelDay.setOnItemSelectedListener(PickerChangeListener(this, 0))
        mBinding.wheelHour.setOnItemSelectedListener(PickerChangeListener(this, 1))
        mBinding.wheelMinute.setOnItemSelectedListener(PickerChangeListener(this, 2))
        mBinding.tvCancel.setOnClickListener(ClickListener(this, 0))
        mBinding.tvOk.setOnClickListener(ClickListener(this, 1))
        return mBinding.root
    }

    fun updateDayAdapter(
        startDate: Calendar,
        endDate: Calendar,
    ) {
        // The index is saved before the adapter is replaced so it can be checked against the new
        // item count.
        val currentItem = mBinding.wheelDay.currentItem
        mBinding.wheelDay.adapter =
            GuestWifiDayAdapter(
                startDate,
                endDate,
            )
        // Only the upper bound is pulled in: index 30 against a 28-item range moves to 27.
        if (currentItem > mBinding.wheelDay.adapter.itemsCount - 1) {
            mBinding.wheelDay.currentItem = mBinding.wheelDay.adapter.itemsCount - 1
        }
        val selectedDate =
            (
                mBinding.wheelDay.adapter as GuestWifiDayAdapter
            ).let {
                val index = mBinding.wheelDay.currentItem
                // The chosen day is startDate advanced by the index, e.g. a start on the 10th with
                // index 5 gives the 15th; only selectedDay is written, not selectedMonth or
                // selectedYear.
                val temp = it.startDate.clone() as Calendar
                temp.add(Calendar.DAY_OF_MONTH, index)
                temp
            }
        selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH)
        Logger2.i(logTag)
    }

    fun updateHourAdapter(startHour: Int) {
        mBinding.wheelHour.adapter = HourWheelAdapter(startHour)
        if (mBinding.wheelHour.currentItem > mBinding.wheelHour.adapter.itemsCount - 1) {
            mBinding.wheelHour.currentItem = mBinding.wheelHour.adapter.itemsCount - 1
        }
        val selectedHour =
            (
                mBinding.wheelHour.adapter as HourWheelAdapter
            ).let {
                val index = mBinding.wheelHour.currentItem
                // An index outside the adapter gives hour 1; otherwise hours wrap past midnight,
                // e.g. startHour 22 with index 3 gives (22 + 3) % 24 = 1.
                if (index < 0 || index >= it.itemsCount) {
                    1
                } else {
                    (it.startHour + index) % 24
                }
            }
        // this. is needed because the local of the same name shadows the field.
        this.selectedHour = selectedHour
        Logger2.i(logTag)
    }

    fun updateMinuteAdapter(showTwoHalfHours: Boolean) {
        // true keeps the zero entry only while the construction-time minute is below 30; false
        // always includes it.
        if (showTwoHalfHours) {
            mBinding.wheelMinute.adapter = MinuteWheelAdapter(currentMinute < 30)
        } else {
            mBinding.wheelMinute.adapter = MinuteWheelAdapter(true)
        }
        val selectedMinute =
            (
                mBinding.wheelMinute.adapter as MinuteWheelAdapter
            ).let {
                val index = mBinding.wheelMinute.currentItem
                // Without a zero entry the only value is 30; with one, index 1 means 30 and any
                // other index 0. Unlike the day and hour wheels, the index is not clamped here.
                if (!it.hasZeroMinute || index == 1) {
                    30
                } else {
                    0
                }
            }
        this.selectedMinute = selectedMinute
    }

    fun updateMinutesForDate() {
        // The limited minute list applies only when the chosen month, day and hour equal the
        // construction-time ones; the year is not compared.
        if (currentMonth == selectedMonth && selectedDay == currentDay && selectedHour == currentHour) {
            updateMinuteAdapter(true)
        } else {
            updateMinuteAdapter(false)
        }
    }
}
