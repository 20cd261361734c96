/*
 * Callback run when the OTP check ends; kind picks which outcome this instance serves.
 */
package unnamed

import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaOTPFragment
import com.bytedance.topgo.view.LoadingButton

/**
 * The OTP MFA page's check: kind 0 the result (the next step for the account being verified),
 * any other kind a failure. Both stop the button's loading state.
 */
class OtpVerifyHandler(private val fragment: LoginV2MfaOTPFragment, private val kind: Int) : (Any?) -> Unit {
    /**
     * Loading stops first, so the button is usable again whatever the outcome.
     */
    override fun invoke(value: Any?) {
        (fragment.mBinding.loginBtnNext as LoadingButton).hideLoading()
        if (kind == 0) {
            // A null result is passed on unchanged, and the account is read from the view model at
            // the moment of the call.
            fragment.performVerifyResult(fragment.viewModel.currentSecAccount, value as LoginV2Result?)
        }
    }
}
