/*
 * Handles clicks on the MFA OTP login screen, with the type fixed at construction picking the
 * action. Type 0 reads the typed code and, when it is non-empty and the view model has a current
 * account, puts the next button into its loading state and sends the code for verification, with
 * errors handled by an OtpVerifyHandler of type 1. Any other type shows a help dialog.
 */
package unnamed

import android.view.View
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaOTPFragment
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R

class LoginMfaOtpClickListener(
    private val fragment: LoginV2MfaOTPFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val binding = fragment.mBinding
                val inputCode: String = (binding.etOtpInput as ClearIconEditText).getText().toString()
                // An empty code only shows a hint toast. A null current account does nothing at
                // all, so the button never enters its loading state.
                if (inputCode.length > 0) {
                    val userName: String? = fragment.viewModel.mCurrentAccount
                    if (userName != null) {
                        (binding.loginBtnNext as LoadingButton).showLoading()
                        fragment.viewModel.verifyMfaCode("feilian", "otp", userName, inputCode,
                            errorCallback = OtpVerifyHandler(fragment, 1))
                    }
                } else {
                    ToastUtils.showToastResource(R.string.login_type_otp_hint)
                }
            }
            else -> {
                // If the settings data or its admin is null, the admin name becomes an empty
                // string, so the help text is still formatted.
                val data = fragment.viewModel.mLoginSettingData.value
                AlertDialogs.showCommonConfirmDialog(fragment.activity,
                    fragment.getString(R.string.login_otp_help,
                        fragment.getString(R.string.app_name),
                        if (data != null) data.admin?.name ?: "" else ""),
                    2,
                    null, fragment.getString(R.string.alert_btn), null, true, false,
                    { _, _ -> }, null)
            }
        }
    }
}
