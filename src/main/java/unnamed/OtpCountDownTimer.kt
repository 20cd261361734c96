/*
 * Calls setResendText with the fixed deadline on every one-second tick and once more at the end,
 * never passing millisUntilFinished, so each redraw is based on cooldownEnd.
 */
package unnamed

import android.os.CountDownTimer
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment

/** Ticks the resend countdown of the OTP-verify dialog once a second until cooldownEnd. */
class OtpCountDownTimer(
    remainMs: Long,
    private val fragment: OTPVerifyDialogFragment,
    private val cooldownEnd: Long
) : CountDownTimer(remainMs, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        fragment.setResendText(cooldownEnd)
    }

    override fun onFinish() {
        fragment.setResendText(cooldownEnd)
    }
}
