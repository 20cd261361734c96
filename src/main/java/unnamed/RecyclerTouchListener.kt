/*
 * Touch listener whose behaviour depends on kind. Kind 0 lets parents intercept touches only while
 * the RecyclerView sits at its top. Any other kind passes events to a gesture detector while the
 * view is checked.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView

class RecyclerTouchListener(
    val target: Any,
    val kind: Int,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = when (kind) {
        0 -> {
            val recyclerView = (target as Pkcs12Result).secondary as RecyclerView
            // canScrollVertically(-1) is false at the top, so a parent may take the drag.
            if (!recyclerView.canScrollVertically(-1)) {
                recyclerView.requestDisallowInterceptTouchEvent(false)
            } else {
                recyclerView.requestDisallowInterceptTouchEvent(true)
            }
            // Returning false lets the view still handle the event itself.
            false
        }
        else -> {
            val checkable = v as Checkable
            if (checkable.isChecked) {
                (target as GestureDetector).onTouchEvent(event)
            } else {
                false
            }
        }
    }
}
