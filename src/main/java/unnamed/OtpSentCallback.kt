package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.MfaCodeResultBean
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment
import com.byteplus.sealsuite.R

class OtpSentCallback(private val receiver: Any?) : (MfaCodeResultBean?) -> Unit {
    /**
     * A null bean or any result other than "success" counts as a failure. loading is cleared first
     * on both paths, and the dialog is refreshed on both.
     */
    override fun invoke(codeResult: MfaCodeResultBean?) {
        (receiver as OTPVerifyDialogFragment).also {
            it.loading = false
            if (codeResult != null && codeResult.result == "success") {
                // The send time and the returned contact are stored only for "mobile" or "email".
                // Other verify types still get the refresh and the toast.
                val cTime = System.currentTimeMillis()
                if (it.selectedType == "mobile") {
                    TopGoApplication.lastMobileCodeSentAt = cTime
                } else if (it.selectedType == "email") {
                    TopGoApplication.lastEmailCodeSentAt = cTime
                }
                if (it.selectedType == "mobile") {
                    it.mobileAddress = codeResult.mobile
                } else if (it.selectedType == "email") {
                    it.emailAddress = codeResult.email
                }
                it.updateUi()
                ToastUtils.showToast(
                    it.getString(R.string.mfa_code_send_success)
                )
            } else {
                ToastUtils.showToast(
                    it.getString(R.string.mfa_code_send_fail)
                )
                it.updateUi()
            }
        }
    }
}
