package unnamed

import com.bytedance.topgo.fragment.OTPVerifyDialogFragment

/**
 * Hands the fragment's view-model state to an OtpStateCollector bound to the fragment.
 */
class OtpStateObserver(private val owner: OTPVerifyDialogFragment) {
    suspend fun observe() {
        owner.viewModel.state.collect(OtpStateCollector(owner, 0))
    }
}
