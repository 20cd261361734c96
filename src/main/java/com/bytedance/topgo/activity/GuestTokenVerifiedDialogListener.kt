package com.bytedance.topgo.activity

import unnamed.DialogClickListener
import unnamed.GuestInputDialog

internal class GuestTokenVerifiedDialogListener(
    private val thisApply: GuestInputDialog,
    private val activity: MainActivity,
) : DialogClickListener {
    override fun onDialogClick() {
        // Hides the parent rather than dismissing it, so a cancelled child input can show it
        // again.
        thisApply.dialog?.hide()
        val dialog = GuestInputDialog(activity, 1).apply {
            onDismissListener = {
                activity.jumpChooseCountryCode()
            }
            // Makes cancelling this input show the parent again through GuestInputDismissListener.
            reopenOnCancel = true
            setOnDialogListener(GuestInputDismissListener(this, thisApply))
        }
        // Kept on the activity so the current guest input dialog stays reachable.
        activity.guestInputDialog = dialog
        dialog.show(activity.supportFragmentManager, "GuestWifiInput")
    }

    override fun onDismiss(type: Int) = Unit
}
