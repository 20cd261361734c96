package unnamed

/**
 * Marks the unit spinner as selected while its drop-down is open, so the collapsed view shows the
 * selected input background.
 */
class CustomOnSpinnerEventsListener(private val adapter: UnitSpinnerAdapter, private val kind: Int) : SpinnerListener {
    override fun onSpinnerOpened() {
        adapter.selected = true
        adapter.notifyDataSetChanged()
    }

    override fun onSpinnerClosed() {
        adapter.selected = false
        adapter.notifyDataSetChanged()
    }
}
