package unnamed

import com.bytedance.topgo.fragment.OTPVerifyDialogFragment

/**
 * Hands the fragment's VPN MFA state to an OtpStateCollector bound to the fragment.
 */
class OtpStateObserver(private val owner: OTPVerifyDialogFragment) {
    suspend fun observe() {
        owner.vpnMfaViewModel.state.collect(OtpStateCollector(owner, 0))
    }
}
