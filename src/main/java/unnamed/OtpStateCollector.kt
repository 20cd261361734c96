/*
 * Collects one of the dialog's two flows, chosen by kind, and turns each value it receives into a
 * dialog redraw or a notice.
 */
package unnamed

import com.bytedance.topgo.activity.showConnectionMfaNotice
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * The VPN flow of the OTP-verify dialog. kind 0: a new VPN MFA state is taken over (when it is this
 * dialog's request) and shown; kind 1: a (request id, event) notice is shown as the main window shows it, when
 * the view model lets it through.
 */
class OtpStateCollector(private val fragment: OTPVerifyDialogFragment, private val kind: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            // For kind 0 the value itself is ignored; the fragment rereads its state and redraws
            // only when restoreState returns true.
            0 -> if (fragment.restoreState()) fragment.updateUi()
            else -> {
                // Any kind other than 0 expects a Pair of request id and event; a value that is
                // not a Pair throws ClassCastException.
                val (id, event) = value as Pair<String, VpnMfaEvent>
                if (fragment.vpnMfaViewModel.shouldShowNotice(id, event)) fragment.requireContext().showConnectionMfaNotice(event)
            }
        }
    }
}
