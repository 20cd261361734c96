/*
 * Subclasses must supply onConfirm, and may leave onCancel and onDismiss as they are.
 */
package unnamed

import android.content.DialogInterface
import android.view.View

/**
 * Buttons of a confirm dialog: onConfirm for the positive one; cancel and dismiss do nothing
 * unless overridden.
 */
abstract class DialogListener {
    abstract fun onConfirm(v: View)

    open fun onCancel(v: View) {}

    open fun onDismiss(dialog: DialogInterface) {}
}
