/*
 * Collects the MFA view model's dialog notices and passes each one to an OtpStateCollector created
 * with kind 1.
 */
package unnamed

import com.bytedance.topgo.fragment.OTPVerifyDialogFragment

class OtpDialogNoticeLambda(
    private val fragment: OTPVerifyDialogFragment,
) {
    suspend fun run() {
        fragment.vpnMfaViewModel.dialogNotices.collect(OtpStateCollector(fragment, 1))
    }
}
