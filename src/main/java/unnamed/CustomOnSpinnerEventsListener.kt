/*
 * Turns spinner open and close events into setting the adapter's selected flag to true and false,
 * then redraws the adapter's views.
 */
package unnamed

import android.widget.BaseAdapter

/**
 * Marks the unit spinner (UnitSpinnerAdapter) or the account-type spinner (LoginV2AccountSpinnerAdapter) as
 * selected while its drop-down is open, so the collapsed view shows the selected input background.
 */
class CustomOnSpinnerEventsListener(private val adapter: BaseAdapter, private val kind: Int) : SpinnerListener {
    override fun onSpinnerOpened() = select(true)

    override fun onSpinnerClosed() = select(false)

    private fun select(selected: Boolean) {
        // The branch is chosen by the adapter's class, not by kind, and an adapter of any third
        // type throws ClassCastException.
        if (adapter is UnitSpinnerAdapter) adapter.selected = selected
        else (adapter as LoginV2AccountSpinnerAdapter).selected = selected
        // Redraws with the new flag, since the views already drawn keep the old one until this
        // call.
        adapter.notifyDataSetChanged()
    }
}
