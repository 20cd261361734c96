/*
 * A click on the guest Wi-Fi dialog opens a second input dialog above it, sends that dialog's
 * country-code requests to the activity and stores it on the activity.
 */
package com.bytedance.topgo.activity

import com.bytedance.topgo.fragment.GuestWifiDialogFragment
import unnamed.ResultCallback

internal class GuestTokenVerifiedDialogListener(
    private val thisApply: GuestWifiDialogFragment,
    private val activity: MainActivity,
) : GuestWifiDialogFragment.DialogListener {
    override fun onDialogClick() {
        // Hidden rather than dismissed, so GuestInputDismissListener can show it again when the
        // input is cancelled before it completes.
        thisApply.dialog?.hide()
        val dialog = GuestWifiDialogFragment(activity, 1).apply {
            countryCodeCallback = ResultCallback {
                this@GuestTokenVerifiedDialogListener.activity.jumpChooseCountryCode()
            }
            reopenOnCancel = true
            setOnDialogListener(GuestInputDismissListener(this, thisApply))
        }
        activity.guestInputDialog = dialog
        dialog.show(activity.supportFragmentManager, "GuestWifiInput")
    }

    override fun onDismiss(type: Int) = Unit
}
