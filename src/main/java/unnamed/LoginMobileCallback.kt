/*
 * Dispatches events from the mobile login page, by kind, to actions on the fragment: requesting a
 * verification code, reacting to typed phone text, opening the country-code picker, or submitting
 * the entered code. Only kind 1 reads result; the other kinds ignore it and read state from the
 * fragment's views.
 */
package unnamed

import android.content.Intent
import com.bytedance.topgo.loginv2.activity.LoginV2CountryCodeActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianMobileFragment
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.PhoneInputLayout
import com.byteplus.sealsuite.R

/**
 * Callback shared by the mobile login page; [kind] selects the action that
 * runs on [fragment] for the delivered result.
 */
class LoginMobileCallback(
    val fragment: LoginV2FeilianMobileFragment,
    val kind: Int,
) : ResultCallback {

    override fun onResult(result: Any?) {
        val fragment = fragment
        when (kind) {
            0 -> {
                val phone = (fragment.mBinding.secondView as PhoneInputLayout).phoneNum
                // Kind 0 reads the number from the second view rather than from result, and a null
                // or empty number shows a hint toast instead of requesting a code.
                if (phone == null || phone.isEmpty()) {
                    ToastUtils.showToastResource(R.string.login_v2_phone_input_hint)
                } else {
                    val viewModel: LoginV2ViewModel = fragment.viewModel
                    // The destination string is the country code joined to the number with no
                    // separator; the number is read again from the view, not reused from phone.
                    viewModel.sendCode(
                        "feilian",
                        "mobile",
                        "mobile",
                        (fragment.mBinding.secondView as PhoneInputLayout).getCountryCode() + phone,
                    )
                }
            }

            1 -> {
                // Kind 1 casts result to String, so a non-string result would throw here; the
                // get-code button is enabled only while the typed text is non-empty.
                val text = result as String
                LogUtils.logConcatPair("input phone=", text, fragment.tag2)
                (fragment.mBinding.firstView as CodeInputLayout).setGetCodeEnabled(text.length > 0)
            }

            2 -> {
                // The picker's reply comes back to the fragment tagged with request code 1002.
                fragment.startActivityForResult(
                    Intent(fragment.getActivity(), LoginV2CountryCodeActivity::class.java),
                    1002,
                )
            }

            else -> {
                fragment.submitCode()
            }
        }
    }
}
