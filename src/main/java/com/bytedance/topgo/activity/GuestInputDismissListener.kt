package com.bytedance.topgo.activity

import unnamed.DialogClickListener
import unnamed.DialogClickListenerDefaults
import unnamed.GuestInputDialog

/**
 * The dialog holds the input state; thisApply is the parent dialog to restore or close.
 */
internal class GuestInputDismissListener(
    private val dialog: GuestInputDialog,
    private val thisApply: GuestInputDialog,
) : DialogClickListener {
    override fun onDialogClick() =
        DialogClickListenerDefaults.onDialogClick(this)

    override fun onDismiss(type: Int) {
        // Cancelling an unfinished input shows the hidden parent dialog again
        if (type == 1 && dialog.reopenOnCancel && !dialog.completed) {
            thisApply.dialog?.show()
            return
        }
        if (dialog.completed) thisApply.dismiss()
    }
}
