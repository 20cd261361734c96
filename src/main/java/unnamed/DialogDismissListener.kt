/*
 * Closes whichever AlertDialog the callback is handed.
 */
package unnamed

import androidx.appcompat.app.AlertDialog

/**
 * The negative button of a two-button dialog (AlertDialogs.buildTwoButtonDialog): it only closes
 * the dialog it is handed.
 */
class DialogDismissListener(private val kind: Int) : ResultCallback {
    /**
     * A result that is not an AlertDialog is ignored.
     */
    override fun onResult(result: Any?) {
        (result as? AlertDialog)?.dismiss()
    }
}
