/*
 * Checks the keyboard state on every global layout pass and calls back only when that state
 * changes; the Rect passed in is reused as the frame buffer.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the visible frame of [rootView] to tell when the soft keyboard opens or closes: the
 * keyboard counts as shown when it hides more than a quarter of the view. [callback] gets the
 * keyboard height and the new state, once per change.
 */
class KeyboardLayoutListener(
    private val activity: Activity,
    private val rootView: View,
    private val rect: Rect,
    private val callback: (keyboardHeight: Int, isVisible: Boolean) -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Starts false, so a first layout with the keyboard already shown is reported.
     */
    private var visible = false

    override fun onGlobalLayout() {
        if (activity.isFinishing) return
        rootView.getWindowVisibleDisplayFrame(rect)
        val height = rootView.height
        val keyboardHeight = height - rect.bottom
        // Example: a height of 2000 and a frame bottom of 1200 give 800, which is above 500, so
        // the keyboard counts as shown.
        val isVisible = keyboardHeight > height / 4
        if (isVisible != visible) {
            visible = isVisible
            callback(if (isVisible) keyboardHeight else 0, isVisible)
        }
    }
}
