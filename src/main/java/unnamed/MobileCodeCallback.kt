/*
 * One class serves three observers, told apart by kind. Each reads the fragment's mBinding when
 * invoked and casts its generic first, second and third views to the page's real types.
 */
package unnamed

import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianMobileFragment
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PhoneInputLayout

/**
 * Results of the SMS sign-in page: kind 0 the code was sent (the resend countdown starts), kind 1
 * the code check's result (the next step for the phone number), any other kind a failed check.
 */
class MobileCodeCallback(private val fragment: LoginV2FeilianMobileFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.mBinding
        when (kind) {
            0 -> (binding.firstView as CodeInputLayout).startCountdown()
            1 -> {
                (binding.thirdView as LoadingButton).hideLoading()
                // After the loading stops, the full number from the phone input and the result,
                // which may be null, go to performVerifyResult.
                fragment.performVerifyResult((binding.secondView as PhoneInputLayout).allPhone, value as LoginV2Result?)
            }
            else -> (binding.thirdView as LoadingButton).hideLoading()
        }
    }
}
