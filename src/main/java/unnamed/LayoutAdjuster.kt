/*
 * adjust has to be called on each layout pass, as LayoutAdjustListener does, after contentView and
 * layoutParams are set and enabled is true; until then it does nothing.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Keeps an input visible above the soft keyboard: when the visible part of the window shrinks by
 * more than a quarter of the screen, the content root is moved up by [offset]; when it grows back
 * the content returns to its place.
 */
class LayoutAdjuster {
    var enabled: Boolean = false
    var offset: Int = 0
    var contentView: View? = null
    var layoutParams: FrameLayout.LayoutParams? = null
    private var lastVisibleHeight = 0

    fun adjust() {
        val view = contentView ?: return
        val params = layoutParams ?: return
        if (!enabled) return
        val frame = Rect()
        view.getWindowVisibleDisplayFrame(frame)
        val visibleHeight = frame.bottom - frame.top
        // Only a changed visible height moves the margin, so repeated passes with the same
        // keyboard state do no layout work.
        if (visibleHeight == lastVisibleHeight) return
        lastVisibleHeight = visibleHeight
        val fullHeight = view.rootView.height
        // Example: with a root of 2000 and a visible height of 1200, the difference of 800 exceeds
        // 500, so the top margin becomes -offset.
        params.topMargin = if (fullHeight - visibleHeight > fullHeight / 4) -offset else 0
        view.requestLayout()
    }
}
