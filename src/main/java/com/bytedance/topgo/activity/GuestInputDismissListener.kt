/*
 * Reacts to the guest Wi-Fi input dialog closing by showing the hidden parent again after an
 * unfinished cancel, or dismissing the parent once input has completed.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.fragment.GuestWifiDialogFragment

internal class GuestInputDismissListener(
    private val dialog: GuestWifiDialogFragment,
    private val thisApply: GuestWifiDialogFragment,
) : GuestWifiDialogFragment.DialogListener {
    override fun onDialogClick() =
        super.onDialogClick()

    override fun onDismiss(type: Int) {
        // Cancelling an unfinished input shows the hidden parent dialog again
        if (type == 1 && dialog.reopenOnCancel && !dialog.completed) {
            thisApply.dialog?.show()
            return
        }
        // Other dismissals of an unfinished input do nothing, so the parent is left as it is.
        if (dialog.completed) thisApply.dismiss()
    }
}
