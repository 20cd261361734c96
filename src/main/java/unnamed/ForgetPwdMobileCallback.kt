/*
 * Handles two actions from the forgot-password mobile screen, chosen by action: 0 asks the view
 * model to send a forget_password code for the full phone number entered, and any other value
 * opens the country-code screen for a result.
 */
package unnamed

import android.content.Intent
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaMobileFragment
import com.bytedance.topgo.view.PhoneInputLayout
import com.byteplus.sealsuite.R

class ForgetPwdMobileCallback(
    val fragment: LoginV2ForgetPwdMfaMobileFragment,
    val action: Int
) : ResultCallback {

    override fun onResult(value: Any?) {
        when (action) {
            0 -> {
                val phone = (fragment.mBinding.phoneInputView as PhoneInputLayout).allPhone
                // Null and empty numbers both lead to the hint toast, so no code is requested
                // without a number.
                if (phone != null && phone.length != 0) {
                    fragment.viewModel3.value
                        .sendCode("forget_password", "mobile", "mobile", phone)
                } else {
                    ToastUtils.showToastResource(R.string.login_v2_phone_input_hint)
                }
            }
            else -> {
                val fr = fragment
                fr.startActivityForResult(
                    Intent(fr.getActivity(), LoginV2CountryCodeActivity::class.java),
                    1002
                )
            }
        }
    }
}
