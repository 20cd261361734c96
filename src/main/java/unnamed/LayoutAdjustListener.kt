/*
 * Forwards every global layout pass to LayoutAdjuster.adjust, which returns early when nothing has
 * changed.
 */
package unnamed

import android.view.ViewTreeObserver

/**
 * Runs the adjuster on every layout of the content root.
 */
class LayoutAdjustListener(private val adjuster: LayoutAdjuster) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        adjuster.adjust()
    }
}
