package unnamed

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Every kind does the same thing: dismiss the dialog held by the ref, if any, when clicked (a
 * SafeDialog, the AlertDialogs alert or a bottom sheet).
 */
class DialogDismissClickListener(
    private val dialogRef: Ref.ObjectRef<*>,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The ref is read at click time, so a dialog assigned after construction is still
                // dismissed.
                val dialog = dialogRef.element as Dialog?
                dialog?.dismiss()
            }
            1 -> {
                val dialog = dialogRef.element as Dialog?
                dialog?.dismiss()
            }
            else -> {
                val dialog = dialogRef.element as Dialog?
                dialog?.dismiss()
            }
        }
    }
}
