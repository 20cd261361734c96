package unnamed

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.activity.DiagnoseEntryActivity
import com.bytedance.topgo.activity.GuestWifiPasswordActivity
import com.bytedance.topgo.activity.LoginError404Activity
import com.bytedance.topgo.activity.LoginScanResultActivity
import com.bytedance.topgo.activity.LoginScanVerifyResultActivity
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.activity.adapter.HomeAppGroupAdapter
import com.bytedance.topgo.activity.adapter.HomeFeatAdapter
import com.bytedance.topgo.activity.adapter.HomeOtpAdapter
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.fragment.AccountLogFragment
import com.bytedance.topgo.fragment.HomeAppListFragment
import com.bytedance.topgo.fragment.HomeAppSearchFragment
import com.bytedance.topgo.fragment.LoginErrorTipsFragment
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.loginv2.activity.LoginV2ForgetPwdMfaActivity
import com.bytedance.topgo.loginv2.activity.LoginV2MfaActivity
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2FeilianMobileFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ForgetPwdMfaMobileFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaEmailFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaMobileFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaPasskeyFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2MfaPasswordFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2RadiusFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ScanPCFragment
import com.bytedance.topgo.loginv2.fragment.LoginV2ThirdFragment
import com.bytedance.topgo.loginv2.viewmodel.LoginV2ViewModel
import com.bytedance.topgo.passkey.viewmodel.PasskeyViewmodel
import com.bytedance.topgo.view.ClearIconEditText
import com.bytedance.topgo.view.CodeInputLayout
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.view.PasswordEditText
import com.bytedance.topgo.view.PhoneInputLayout
import com.byteplus.sealsuite.R

/**
 * Each id fixes the type that target must have, so a mismatched id and target pair fails with
 * ClassCastException on click. Any id outside 0 to 28, negatives included, falls to the
 * MainActivity branch.
 */
class RouteClickListener(
    val target: Any?,
    val id: Int
) : View.OnClickListener {

    override fun onClick(p0: View) {
        when (id) {

            0 -> (target as AccountLogFragment).navController.popBackStack()

            1 -> {
                val activity = target as BaseActivity
                // The toolbar handler gets the first chance; onBackPressed runs only when it
                // returns false.
                if (!activity.onToolbarBackBtnClicked()) {
                    activity.onBackPressed()
                }
            }
            2 -> (target as DialogController).dialog?.dismiss()

            3 -> {
                val layout = target as CodeInputLayout
                // With no listener set, the click does nothing.
                layout.listener?.onCodeComplete(layout.currentCode)
            }
            4 -> DiagnoseEntryActivity.onDiagnoseButtonClick(target as DiagnoseEntryActivity,
                p0
            )
            5 -> GuestWifiPasswordActivity.onBackClick(
                target as GuestWifiPasswordActivity,
                p0
            )
            6 -> HomeAppGroupAdapter.HomeAppGroupSearchViewHolder.onSearchClick(target as HomeAppGroupAdapter,
                p0
            )
            // If the fragment is detached, activity is null and the click is ignored.
            7 -> (target as HomeAppListFragment).activity?.onBackPressed()

            8 -> (target as HomeAppSearchFragment).findNavController().popBackStack()

            9 -> HomeFeatAdapter.HomeFeatViewHolder.onItemClick(target as HomeFeatAdapter.HomeFeatViewHolder,
                p0
            )
            10 -> HomeOtpAdapter.HomeOtpViewHolder.onMoreClick(target as HomeOtpAdapter.HomeOtpViewHolder,
                p0
            )
            11 -> (target as LoadingButton).clickListener?.onClick(p0)

            12 -> LoginError404Activity.onRefreshClick(
                target as LoginError404Activity,
                p0
            )
            13 -> (target as LoginErrorTipsFragment).findNavController().popBackStack()

            14 -> LoginScanResultActivity.onBackClick(
                target as LoginScanResultActivity,
                p0
            )
            15 -> LoginScanVerifyResultActivity.onBackButtonClicked(target as LoginScanVerifyResultActivity,
                p0
            )

            16 -> {
                val fragment = target as LoginV2FeilianEmailFragment
                // Login runs only when the host is LoginV2Activity and checkAgreement returns
                // true. Otherwise login is not called here, and the action object is left to
                // checkAgreement.
                if (fragment.activity is LoginV2Activity) {
                    val activity = fragment.activity as LoginV2Activity
                    if (activity.checkAgreement(FeilianEmailAction(fragment, 1))) {
                        fragment.login()
                    }
                }
            }
            17 -> {
                val fragment = target as LoginV2FeilianMobileFragment
                if (fragment.activity is LoginV2Activity) {
                    val activity = fragment.activity as LoginV2Activity
                    if (activity.checkAgreement(FeilianMobileAction(fragment, 3))) {
                        fragment.login()
                    }
                }
            }
            18 -> (target as LoginV2ForgetPwdMfaActivity).onBackPressed()

            19 -> {
                val fragment = target as LoginV2ForgetPwdMfaEmailFragment
                // The code is checked before the email, so when both are empty only the code hint
                // is shown.
                val code = (fragment.mBinding.fourthChild as CodeInputLayout).code
                if (code != null && code.length > 0) {
                    val s = (fragment.mBinding.thirdChild as ClearIconEditText).text.toString()
                    if (s.length == 0) {
                        // An empty email shows the fragment's own tip, not a string resource, and
                        // no request is sent.
                        ToastUtils.showToast(0, fragment.emptyEmailTip)
                    } else {
                        (fragment.mBinding.fifthChild as LoadingButton).startLoading()
                        (fragment.viewModelLazy.value as LoginV2ViewModel)
                            .verifyCode("forget_password", "email", "email", s, code,
                                ForgetPwdEmailCallback(fragment, 2))
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_mfa_input_hint)
                }
            }
            20 -> {
                val fragment = target as LoginV2ForgetPwdMfaMobileFragment
                val code = (fragment.mBinding.thirdChild as CodeInputLayout).code
                if (code != null && code.length > 0) {
                    // A null or empty phone shows the phone hint; loading is not started and no
                    // request is sent.
                    val allPhone = (fragment.mBinding.fourthChild as PhoneInputLayout).allPhone
                    if (allPhone != null && allPhone.length != 0) {
                        (fragment.mBinding.fifthChild as LoadingButton).startLoading()
                        (fragment.viewModelLazy.value as LoginV2ViewModel)
                            .verifyCode("forget_password", "mobile", "mobile", allPhone, code,
                                ForgetPwdMobileCallback(fragment, 2))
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
                val code = (fragment.mBinding.thirdChild as CodeInputLayout).code
                if (code != null && code.length > 0) {
                    val mCurrentAccount = fragment.loginViewModel().mCurrentAccount
                    // With no current account the click does nothing at all: no toast, no loading,
                    // no request.
                    if (mCurrentAccount != null) {
                        (fragment.mBinding.fourthChild as LoadingButton).startLoading()
                        // The account comes from the view model, not from a field on screen; only
                        // the code is read from the layout.
                        fragment.loginViewModel().verifyMfaCode("feilian", "email", mCurrentAccount,
                            code, callback = MfaEmailCallback(fragment, 2))
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_mfa_input_hint)
                }
            }
            23 -> {
                val fragment = target as LoginV2MfaMobileFragment
                val code = (fragment.mBinding.thirdChild as CodeInputLayout).code
                if (code != null && code.length > 0) {
                    val mCurrentAccount = fragment.loginViewModel().mCurrentAccount
                    // Same rule as the email case: a missing account makes the click do nothing.
                    if (mCurrentAccount != null) {
                        (fragment.mBinding.fourthChild as LoadingButton).startLoading()
                        fragment.loginViewModel().verifyMfaCode("feilian", "mobile", mCurrentAccount,
                            code, callback = MfaMobileCallback(fragment, 2))
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_mfa_input_hint)
                }
            }
            24 -> ((target as LoginV2MfaPasskeyFragment).viewModelLazy.value as PasskeyViewmodel).beginVerify()

            25 -> {
                val fragment = target as LoginV2MfaPasswordFragment
                val s = (fragment.mBinding.fourthChild as PasswordEditText).text.toString()
                // Only emptiness is checked, so whitespace counts as input: "  " has length 2 and
                // is sent.
                if (s.length > 0) {
                    val viewModel = fragment.viewModelLazy
                    val mCurrentAccount = (viewModel.value as LoginV2ViewModel).mCurrentAccount
                    // The same view model instance supplies the account and receives the request.
                    if (mCurrentAccount != null) {
                        (fragment.mBinding.thirdChild as LoadingButton).startLoading()
                        (viewModel.value as LoginV2ViewModel)
                            .verifyMfaCode("feilian", "password", mCurrentAccount, null, s,
                                MfaPasswordCallback(fragment, 1))
                    }
                } else {
                    ToastUtils.showToastRes(R.string.login_password_input_hint)
                }
            }
            26 -> {
                val fragment = target as LoginV2RadiusFragment
                if (fragment.activity is LoginV2Activity) {
                    val activity = fragment.activity as LoginV2Activity
                    // Same agreement gate as the other login fragments; login is skipped when the
                    // host is not LoginV2Activity.
                    if (activity.checkAgreement(FragmentAction(fragment, 25))) {
                        fragment.login()
                    }
                }
            }

            27 -> {
                val fragment = target as LoginV2ScanPCFragment
                if (fragment.activity is LoginV2Activity) {
                    val activity = fragment.activity as LoginV2Activity
                    // The scanner opens only after the agreement check passes, with from_page set
                    // to login_by_scan_pc.
                    if (activity.checkAgreement(FragmentAction(fragment, 26))) {
                        val intent = Intent(fragment.activity, ScannerNativeActivity::class.java)
                        intent.putExtra("from_page", "login_by_scan_pc")
                        fragment.startActivity(intent)
                    }
                }
            }

            28 -> {
                val fragment = target as LoginV2ThirdFragment
                // Nothing happens if the host is not LoginV2Activity or authOrder is null.
                if (fragment.activity is LoginV2Activity) {
                    val authOrder = fragment.authOrder
                    if (authOrder != null) {
                        (fragment.activity as LoginV2Activity).loginWithAuthOrder(authOrder)
                    }
                }
            }

            else -> MainActivity.onCopyEmailClick(target as MainActivity,
                p0
            )
        }
    }

}
