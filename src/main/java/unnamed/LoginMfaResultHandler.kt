/*
 * Applies the results of the MFA login steps to the fragment, with a fixed caseId choosing the
 * branch for each result. Case 0 takes user info and either asks for the tenant config or signs
 * in. Case 1 takes a tenant config and navigates to password setup. Case 2 shows where a code was
 * sent, and case 3 handles code verification. Any other case treats the result as an error. Each
 * branch casts result to its own type, so a handler built with the wrong caseId throws
 * ClassCastException.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.navigation.NavController
import com.bytedance.topgo.bean.TenantConfigBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.bean.VerifyCodeResult
import com.bytedance.topgo.fragment.LoginMfaFragment
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.view.AlertDialogs
import com.bytedance.topgo.view.LoadingButton
import com.byteplus.sealsuite.R

/**
 * Cases 1 and the error case cast without a null check, so a null result throws there.
 */
class LoginMfaResultHandler(
    val fragment: LoginMfaFragment,
    val caseId: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (caseId) {
            0 -> {
                val userInfo = result as UserInfo?
                Logger2.logInfo(
                    "LoginMFA",
                    "mLoginPlatform=" + fragment.viewModel.mLoginPlatform + ", loginByPassword = " + fragment.loginByPassword + ", useStartPassword=" + (userInfo?.useStartPassword)
                )
                if (userInfo != null) {
                    // Only a password login on the "feilian" platform whose user must use a start
                    // password fetches the tenant config; every other login signs in directly. A
                    // null userInfo does nothing beyond the log.
                    if ("feilian" == fragment.viewModel.mLoginPlatform && fragment.loginByPassword && userInfo.useStartPassword) {
                        fragment.viewModel.getTenantConfig()
                    } else {
                        fragment.signIn(userInfo)
                    }
                }
            }
            1 -> {
                val it = result as TenantConfigBean
                val bundle = Bundle()
                bundle.putBoolean("forget_password", fragment.forgetPassword)
                bundle.putSerializable("pwd_rule", it)
                // The force_password_change flag is put only when the view model holds user info.
                // Otherwise the bundle carries just forget_password and pwd_rule.
                val userInfo2 = fragment.viewModel.userInfo.getValue() as UserInfo?
                if (userInfo2 != null) {
                    bundle.putBoolean("force_password_change", userInfo2.forcePasswordChange)
                }
                // With no NavController the tenant config is dropped and nothing navigates.
                val navController: NavController? = fragment.navController
                if (navController != null) {
                    navController.navigate(R.id.action_mfaFragment_to_passwordSetFragment, bundle)
                }
            }
            2 -> {
                val verifyCodeResult = result as VerifyCodeResult?
                if (verifyCodeResult != null) {
                    // The stored mfaType is what the error branch later compares with "otp" when
                    // deciding to count retries.
                    fragment.mfaType = verifyCodeResult.result
                    if (verifyCodeResult.result == "mobile") {
                        (fragment.mBinding.messageText as TextView).setText(
                            fragment.getString(
                                R.string.login_mfa_mobile_msg,
                                verifyCodeResult.mobile ?: ""
                            )
                        )
                        // Both mobile and email start a 60000 ms (one minute) countdown. Any other
                        // method clears the message and leaves countdownMillis unchanged.
                        fragment.countdownMillis = 60000
                    } else if (verifyCodeResult.result == "email") {
                        (fragment.mBinding.messageText as TextView).setText(
                            fragment.getString(
                                R.string.login_mfa_email_msg,
                                verifyCodeResult.email ?: ""
                            )
                        )
                        fragment.countdownMillis = 60000
                    } else {
                        (fragment.mBinding.messageText as TextView).setText("")
                    }
                }
            }
            3 -> {
                val verifyCodeResult2 = result as VerifyCodeResult?
                val loginButton = fragment.mBinding.loginButton as LoadingButton
                // The spinner is hidden before the null check, so even a null result stops the
                // loading state.
                loginButton.hideLoading()
                if (verifyCodeResult2 != null) {
                    try {
                        // Only a "success" result goes on, and an otp url is saved only when it is
                        // non-empty. Any exception in this block is swallowed without logging.
                        if ("success" == verifyCodeResult2.result) {
                            if (!TextUtils.isEmpty(verifyCodeResult2.url)) {
                                AppPrefs.getInstance()
                                AppPrefs.putIfValid("otp", verifyCodeResult2.url)
                            }
                            // In the forgot-password flow the next request is the tenant config;
                            // otherwise it is the user info.
                            if (fragment.forgetPassword) {
                                fragment.viewModel.getTenantConfig()
                            } else {
                                fragment.viewModel.getUserInfo()
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            else -> {
                val throwable = result as Throwable
                val loginButton2 = fragment.mBinding.loginButton as LoadingButton
                loginButton2.hideLoading()
                // The retry counter increments only for an ActionError with code 1005 while
                // mfaType is "otp", because && stops earlier. For example, the first such failure
                // sets it to 1 and goes to handleNetworkError, while the second sets it to 2 and
                // shows the dialog. Nothing here resets it, so later matching failures keep
                // showing the dialog.
                if (throwable is ActionError && 1005 == throwable.errorCode && "otp" == fragment.mfaType && (fragment.retryCount + 1).also { fragment.retryCount = it } >= 2) {
                    AlertDialogs.showCommonConfirmDialog(
                        fragment.activity,
                        fragment.getString(R.string.login_otp_error_tips),
                        2,
                        null,
                        fragment.getString(R.string.alert_btn),
                        null,
                        true,
                        false,
                        { dialog, _ -> dialog.dismiss() },
                        null
                    )
                } else {
                    fragment.viewModel.handleNetworkError(throwable)
                }
            }
        }
    }
}
