/*
 * Writes the clicked view's integer id to the info log; nothing else is read from the view.
 */
package unnamed

import android.view.View

/**
 * Records a click on a submit button in the log (the set-password pages call it before they
 * check the input).
 */
object ClickTracker {
    @JvmStatic
    fun trackClick(view: View) {
        Logger2.logInfo("ClickTracker", "click id=${view.id}")
    }
}
