/*
 * Writes the chosen unit straight into the activity. Clearing the selection leaves the previous
 * unit in place.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import com.bytedance.topgo.bean.UnitDetailBean
import com.bytedance.topgo.loginv2.activity.LoginChooseUnitActivity

/**
 * The unit picked in the spinner becomes the screen's selected unit.
 */
class UnitItemSelectedListener(
    private val activity: LoginChooseUnitActivity,
    private val units: List<UnitDetailBean>,
    private val kind: Int,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes units directly, so the spinner must list units in the same order as
        // this list. A position outside the list throws.
        activity.selectedUnit = units[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
