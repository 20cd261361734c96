package unnamed

import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.MfaCodeResultBean
import com.bytedance.topgo.fragment.OTPVerifyDialogFragment
import com.byteplus.sealsuite.R
import kotlin.jvm.internal.FunctionReferenceImpl

class OtpSentCallback(owner: Any?) : FunctionReferenceImpl(1, owner, OTPVerifyDialogFragment::class.java, "onOtpSent", "onOtpSent(Lcom/bytedance/topgo/bean/MfaCodeResultBean;)V", 0), (MfaCodeResultBean?) -> Unit {
    /**
     * A null bean or any result other than "success" counts as a failure. isSendingCode is cleared
     * first on both paths.
     */
    override fun invoke(p1: MfaCodeResultBean?) {
        (receiver as OTPVerifyDialogFragment).also {
            it.isSendingCode = false
            if (p1 != null && p1.result == "success") {
                // The send time and the returned contact are stored only for "mobile" or "email".
                // Other verify types still get onSendSuccess and the toast.
                val cTime = System.currentTimeMillis()
                if (it.verifyType == "mobile") {
                    TopGoApplication.lastMobileCodeTime = cTime
                } else if (it.verifyType == "email") {
                    TopGoApplication.lastEmailCodeTime = cTime
                }
                if (it.verifyType == "mobile") {
                    it.mobile = p1.mobile
                } else if (it.verifyType == "email") {
                    it.email = p1.email
                }
                it.onSendSuccess()
                ToastUtils.showToast(
                    (receiver as OTPVerifyDialogFragment).getString(R.string.mfa_code_send_success)
                )
            } else {
                ToastUtils.showToast(
                    (receiver as OTPVerifyDialogFragment).getString(R.string.mfa_code_send_fail)
                )
                it.onSendFail()
            }
        }
    }
}
