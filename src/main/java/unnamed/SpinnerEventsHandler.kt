package unnamed

/**
 * Marks the account-type spinner as selected while its drop-down is open, so the collapsed view
 * shows the selected input background (as CustomOnSpinnerEventsListener does for the unit spinner).
 */
class SpinnerEventsHandler(private val adapter: LoginV2AccountSpinnerAdapter, private val kind: Int) : SpinnerListener {
    override fun onSpinnerOpened() {
        adapter.selected = true
        adapter.notifyDataSetChanged()
    }

    override fun onSpinnerClosed() {
        adapter.selected = false
        adapter.notifyDataSetChanged()
    }
}
