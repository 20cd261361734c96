/*
 * Routes clicks on the OTP verification dialog to one action, chosen by the kind fixed at
 * construction, and every action works on the shared fragment's state. Cancelling, and a type
 * switch that finds no other type, both cancel any pending VPN MFA request before dismissing.
 * Switching works locally when there is no VPN request id and goes to the view model when there is
 * one.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.base.vpn.mfa.VpnMfaAdapter
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment

/**
 * kind 0 cancels, 1 switches type, 2 resends, and any other value verifies the code.
 */
class OtpDialogClickListener(val fragment: OTPVerifyDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val sessionId = fragment.vpnRequestId()
                if (sessionId != null) {
                    VpnMfaAdapter.instance.cancel(sessionId)
                }
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                // Switching is ignored while the fragment reports loading.
                if (fragment.loading) return
                val activeTypes = if (fragment.vpnRequestId() == null) fragment.availableTypes() else fragment.types
                // Only "mobile" or "email" can be picked, and never the current type: with types
                // [email, mobile] and email selected, mobile is chosen.
                val nextType = activeTypes.firstOrNull { it != fragment.selectedType && (it == "mobile" || it == "email") }
                // No other usable type is left, so this behaves like the cancel action.
                if (nextType == null) {
                    val sessionId = fragment.vpnRequestId()
                    if (sessionId != null) {
                        VpnMfaAdapter.instance.cancel(sessionId)
                    }
                    fragment.dismissAllowingStateLoss()
                    return
                }
                // Without a session the switch is local: clear input and request a new code.
                // Otherwise the MFA view model handles it.
                if (fragment.vpnRequestId() == null) {
                    // The old code no longer applies once the type changes.
                    fragment.binding?.codeInput?.text?.clear()
                    fragment.selectedType = nextType
                    fragment.updateUi()
                    fragment.sendCode(nextType)
                } else {
                    val sessionId = fragment.vpnRequestId()
                    if (sessionId != null) {
                        fragment.vpnMfaViewModel.selectType(sessionId, nextType)
                    }
                }
            }
            2 -> {
                val selectedType = fragment.selectedType
                // With no type selected, the resend click does nothing.
                if (selectedType != null) {
                    fragment.sendCode(selectedType)
                }
            }
            else -> {
                fragment.verifyCode()
            }
        }
    }
}
