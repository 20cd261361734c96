/*
 * Looks up the name view once, when the row is created. It is null if the row layout has no
 * tv_unit_name.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.byteplus.sealsuite.R

/**
 * Row of the unit spinner: the unit name.
 */
class UnitSpinnerViewHolder(val adapter: UnitSpinnerAdapter, view: View) {
    val textView: TextView? = view.findViewById(R.id.tv_unit_name)
}
