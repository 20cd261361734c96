/*
 * Routes a click to one of many screens or widgets, chosen by the id given at construction, so one
 * listener class serves back buttons, code and password entry, MFA verification and privacy-gated
 * login actions. Most input branches cast target to its screen type and check the user's input.
 * They show a toast when input is missing; otherwise they switch the button to its loading state
 * and call a view model with a callback bound to the same screen. The id is fixed at construction,
 * so an instance runs the same branch on every click.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.fragment.AccountLogFragment
import com.bytedance.topgo.fragment.HomeAppListFragment
import com.bytedance.topgo.fragment.HomeAppSearchFragment
import com.bytedance.topgo.fragment.LoginErrorTipsFragment
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.activity.LoginV2ForgetPwdMfaActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaMobileFragment
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaMobileFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaPasskeyFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaPasswordFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2RadiusFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ScanPCFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ThirdFragment
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText
import com.bytedance.topgo.view.PhoneInputLayout
import com.byteplus.sealsuite.R

/**
 * Each id fixes the type that target must have, so a mismatched id and target pair fails with
 * ClassCastException on click. Any id not listed, negatives included, falls to the
 * MainActivity branch.
 */
class RouteClickListener(
    val target: Any?,
    val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (id) {

            // Ids 2, 4 to 6, 9, 10, 12 and 14 to 17 are not made: those screens and
            // lists take these clicks in their own listeners.
            0 -> (target as AccountLogFragment).navController.popBackStack()

            1 -> {
                val activity = target as BaseActivity
                // onBackPressed runs only when onToolbarBackBtnClicked returns false, so a screen
                // can take the toolbar back press itself.
                if (!activity.onToolbarBackBtnClicked()) {
                    activity.onBackPressed()
                }
            }
            3 -> {
                val layout = target as CodeInputLayout
                // With no listener set the click does nothing; the code is passed on without any
                // length check.
                layout.codeClickListener?.onResult(layout.code)
            }
            // A detached fragment has a null activity, and then the click is ignored.
            7 -> (target as HomeAppListFragment).activity?.onBackPressed()

            8 -> (target as HomeAppSearchFragment).findNavController().popBackStack()

            11 -> (target as LoadingButton).buttonClickListener?.onClick(view)

            13 -> (target as LoginErrorTipsFragment).findNavController().popBackStack()

            18 -> (target as LoginV2ForgetPwdMfaActivity).onBackPressed()

            19 -> {
                val fragment = target as LoginV2ForgetPwdMfaEmailFragment
                val code = (fragment.mBinding.layoutCodeInput as CodeInputLayout).code
                // A null or empty code shows the input hint and skips the request; the email field
                // is read only once a code exists.
                if (code != null && code.length > 0) {
                    val s = (fragment.mBinding.etEmailLoginAccount as ClearIconEditText).text.toString()
                    if (s.length == 0) {
                        // An empty email shows the fragment's own hint text rather than a string
                        // resource.
                        ToastUtils.showToast(0, fragment.hint)
                    } else {
                        (fragment.mBinding.loginBtnNext as LoadingButton).showLoading()
                        // The button enters its loading state before the request starts; the error
                        // callback is built on the same fragment.
                        fragment.viewModel
                            .verifyCode("forget_password", "email", "email", s, code,
                                LoginV2ForgetPwdMfaEmailCallback(fragment, 2) as (Throwable) -> Unit)
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_mfa_input_hint)
                }
            }
            20 -> {
                val fragment = target as LoginV2ForgetPwdMfaMobileFragment
                val code = (fragment.mBinding.codeInput as CodeInputLayout).code
                if (code != null && code.length > 0) {
                    val allPhone = (fragment.mBinding.phoneInput as PhoneInputLayout).allPhone
                    // The code is checked first, so with both the code and the phone empty only
                    // the code hint is shown, never the phone hint.
                    if (allPhone != null && allPhone.length != 0) {
                        (fragment.mBinding.verifyButton as LoadingButton).showLoading()
                        // viewModel3 is read through value at click time, not when the listener is
                        // made.
                        fragment.viewModel3.value
                            .verifyCode("forget_password", "mobile", "mobile", allPhone, code,
                                ForgetPwdMfaCallback(fragment, 2) as (Throwable) -> Unit)
                    } else {
                        ToastUtils.showToastRes(R.string.login_v2_phone_input_hint)
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_mfa_input_hint)
                }
            }

            21 -> (target as LoginV2MfaActivity).onBackPressed()

            22 -> {
                val fragment = target as LoginV2MfaEmailFragment
                val code = (fragment.mBinding.codeInput as CodeInputLayout).code
                if (code != null && code.length > 0) {
                    // The account comes from the activity-scoped LoginV2ViewModel, which the MFA
                    // fragments of one activity share.
                    val mCurrentAccount = ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java].mCurrentAccount
                    // With a null account the click does nothing: no toast is shown and the button
                    // stays in its normal state.
                    if (mCurrentAccount != null) {
                        (fragment.mBinding.nextButton as LoadingButton).showLoading()
                        // A second ViewModelProvider lookup on the same activity returns the same
                        // instance, so the request goes to the view model whose account was just
                        // checked.
                        ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java].verifyMfaCode("feilian", "email", mCurrentAccount,
                            code, errorCallback = LoginV2MfaEmailCallback(fragment, 2))
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_mfa_input_hint)
                }
            }
            23 -> {
                val fragment = target as LoginV2MfaMobileFragment
                val code = (fragment.mBinding.codeInput as CodeInputLayout).code
                if (code != null && code.length > 0) {
                    val mCurrentAccount = ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java].mCurrentAccount
                    if (mCurrentAccount != null) {
                        (fragment.mBinding.nextButton as LoadingButton).showLoading()
                        // Same flow as the email branch, with mobile as the type and a
                        // LoginV2MfaCallback for errors.
                        ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java].verifyMfaCode("feilian", "mobile", mCurrentAccount,
                            code, errorCallback = LoginV2MfaCallback(fragment, 2))
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_mfa_input_hint)
                }
            }
            // Passkey verification starts at once, with no input to check and no loading state.
            24 -> ViewModelProvider((target as LoginV2MfaPasskeyFragment).requireActivity())[PasskeyViewmodel::class.java].beginVerify()

            25 -> {
                val fragment = target as LoginV2MfaPasswordFragment
                val s = (fragment.mBinding.passwordInput as PasswordEditText).text.toString()
                // Here the password, not a code, is checked; an empty one shows the password hint.
                if (s.length > 0) {
                    val viewModel = ViewModelProvider(fragment.requireActivity())[LoginV2ViewModel::class.java]
                    val mCurrentAccount = viewModel.mCurrentAccount
                    if (mCurrentAccount != null) {
                        (fragment.mBinding.loginBtnNext as LoadingButton).showLoading()
                        // The code slot is null and the password follows it, and the handler is
                        // passed by position rather than as errorCallback.
                        viewModel
                            .verifyMfaCode("feilian", "password", mCurrentAccount, null, s,
                                PasswordVerifyHandler(fragment, 1))
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_password_input_hint)
                }
            }
            26 -> {
                val fragment = target as LoginV2RadiusFragment
                // If the fragment's activity is null or of any other type, the click is ignored.
                if (fragment.activity is LoginV2Activity) {
                    val activity = fragment.activity as LoginV2Activity
                    // Login runs only when checkPrivacy returns true.
                    if (activity.checkPrivacy(FragmentEventDispatcher(fragment, 25))) {
                        fragment.login()
                    }
                }
            }

            27 -> {
                val fragment = target as LoginV2ScanPCFragment
                if (fragment.activity is LoginV2Activity) {
                    val activity = fragment.activity as LoginV2Activity
                    if (activity.checkPrivacy(FragmentEventDispatcher(fragment, 26))) {
                        val intent = Intent(fragment.activity, ScannerNativeActivity::class.java)
                        // The scanner screen gets from_page set to login_by_scan_pc as an extra.
                        intent.putExtra("from_page", "login_by_scan_pc")
                        fragment.startActivity(intent)
                    }
                }
            }

            28 -> {
                val fragment = target as LoginV2ThirdFragment
                if (fragment.activity is LoginV2Activity) {
                    val authOrder = fragment.authOrder
                    // A null authOrder leaves the click without effect.
                    if (authOrder != null) {
                        (fragment.activity as LoginV2Activity).selectAuthType(authOrder)
                    }
                }
            }

            else -> MainActivity.onCopyEmailClick(target as MainActivity,
                view
            )
        }
    }

}
