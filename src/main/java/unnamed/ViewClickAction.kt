/*
 * Handles a click for the base activity by kind. Only kind 1 acts: it finishes the screen unless
 * onToolbarBackBtnClicked returns true. Every other kind ignores the click.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.base.BaseActivity

/**
 * View clicks of the base activity by kind: 1 = the toolbar back button (the screen may take it
 * first, else the screen closes).
 */
class ViewClickAction(private val activity: BaseActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> if (!activity.onToolbarBackBtnClicked()) {
                activity.finish()
            }
        }
    }
}
