/*
 * Adds a vertical gap between rows and paints it. getItemOffsets reserves the space as item
 * offsets, and onDraw fills a rectangle of the same height under every visible child, across the
 * list's width minus its horizontal padding. The dp value is converted to pixels on each call.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of spaceDp between list rows, painted in colorRes; with spaceBeforeFirst / spaceAfterLast
 * the same gap goes above the first row / below the last.
 */
class SpacingItemDecoration(
    private val spaceDp: Float,
    private val colorRes: Int,
    private val spaceBeforeFirst: Boolean,
    private val spaceAfterLast: Boolean
) : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = DisplayUtils.dp2px(parent.context, spaceDp)
        val position = parent.getChildAdapterPosition(view)
        // The last position is itemCount − 1, or −1 without an adapter. With 5 items, rows 0 to 3
        // always get a bottom gap and row 4 gets one only with spaceAfterLast.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (position == 0 && spaceBeforeFirst) {
            outRect.top = space
        }
        if (position < last || spaceAfterLast) {
            outRect.bottom = space
        }
    }

    /**
     * Paints only below each visible child, the last one included, whatever the flags; a gap
     * reserved above the first row is left unpainted.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = ContextCompat.getColor(parent.context, colorRes)
        val space = DisplayUtils.dp2px(parent.context, spaceDp)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                (child.bottom + space).toFloat(), paint)
        }
    }
}
