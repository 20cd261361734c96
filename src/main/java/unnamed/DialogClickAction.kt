/*
 * Routes a base-activity dialog click by kind. Kinds other than 0 do nothing at all, and do not
 * even close the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.LogoutReason

/**
 * Dialog button actions of the base activity by kind: 0 = the logout notice was confirmed, so log
 * out with its reason.
 */
class DialogClickAction(
    private val kind: Int,
    private val activity: BaseActivity,
    private val arg: Any?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                dialog?.dismiss()
                // arg is a Pair whose second value is the logout reason; a null arg logs out with
                // a null reason.
                @Suppress("UNCHECKED_CAST")
                LogoutHelper.logout2(activity, (arg as Pair<String, LogoutReason>?)?.second)
            }
        }
    }
}
