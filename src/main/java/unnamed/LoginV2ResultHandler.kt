/*
 * Routes results delivered to the login screen into LoginV2Activity, with the action number given
 * at construction choosing which handling runs on each invoke. The handled results are third-party
 * login info, user info, login responses, the start of a passkey sign-in, agreement info, and a
 * fallback to the configured third-party logins. Several branches hide the loading dialog before
 * showing a prompt or an error, while the success path of a login response leaves it up for the
 * next request. The value is cast per action, so each instance must only receive the type its
 * action expects.
 */
package unnamed

import android.text.TextUtils
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.LoginV2Result
import com.bytedance.topgo.bean.ThirdPartyLoginInfoGroupBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.loginv2.activity.LoginV2Activity
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.passkey.bean.BeginLoginResponseBean
import retrofit2.Response

// Callbacks of LoginV2Activity, selected by action
class LoginV2ResultHandler(private val activity: LoginV2Activity, private val action: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Unit {
        // Action is fixed per instance; numbers 0 to 9 have their own branch, and any other number
        // falls through to agreement handling.
        when (action) {
            0 -> {
                val result = value as ThirdPartyLoginInfoGroupBean?
                if (result != null) {
                    activity.openFeishuOrQueue(result.currentCodeVerifier, result.authInfo)
                }
            }
            1 -> {
                activity.performUserInfo(value as UserInfo?)
            }
            2 -> {
                val result = value as ThirdPartyLoginInfoGroupBean?
                if (result != null) {
                    val authInfo = result.authInfo
                    activity.hideLoadingDialog()
                    // The loading dialog is hidden first so the privacy prompt is visible;
                    // PrivacyGatedAction gets the same authInfo and result that openCustomLogin
                    // would use.
                    if (!activity.isPrivacyChecked()) {
                        activity.showPrivacyDialog(
                            PrivacyGatedAction(1, activity, authInfo, result),
                        )
                    } else {
                        LoginV2Activity.openCustomLogin(activity, authInfo, result)
                    }
                }
            }
            3 -> {
                val currData = value as BaseResponse<LoginResult>?
                if (currData != null) {
                    // Only code 0 counts as success; the loading dialog stays up here because
                    // getUserInfo continues the flow.
                    if (currData.code == 0) {
                        if (!TextUtils.isEmpty(currData.data.url)) {
                            AppPrefs.putIfValid("otp", currData.data.url)
                        }
                        activity.loginV2ViewModel.getUserInfo()
                    } else {
                        activity.hideLoadingDialog()
                        // The failure's code, message, action and logoutReason are wrapped in an
                        // ActionError for the view model's error handling.
                        activity.loginV2ViewModel.handleNetworkError(
                            ActionError(currData.code, currData.message, currData.action, currData.logoutReason),
                        )
                    }
                }
            }
            4 -> {
                activity.performAuthResultV2(value as BaseResponse<LoginV2Result?>?)
            }
            5 -> {
                activity.performAuthResultV2(value as BaseResponse<LoginV2Result?>?)
            }
            6 -> {
                // The cast is to a non-null type, so a null value throws here rather than being
                // skipped.
                val beginLoginRegResp = value as BeginLoginResponseBean
                activity.passkeyViewModel.launchLogin(
                    beginLoginRegResp,
                    listOf(),
                    activity,
                    { activity.pickPasskeyCredential(it) },
                    ActionDispatcher(10) as (Throwable) -> Unit,
                )
            }
            7 -> {
                // finishLoginResponseBean carries the sign-in result itself.
                activity.performAuthResultV2(value as BaseResponse<LoginV2Result?>?)
            }
            8 -> {
                activity.performAgreementInfo(null)
            }
            9 -> {
                activity.hideLoadingDialog()
                // Falls back to the configured third-party logins
                activity.mThirdLoginViewModel.larkTokenInfo2.value?.let {
                    activity.openFeishuOrQueue(it.currentCodeVerifier, it.authInfo)
                    Unit
                } ?: run {
                    activity.loginV2ViewModel.loginAllConfig.value?.let { bean ->
                        bean.thirdPartyLoginInfo?.let {
                            activity.openFeishuOrQueue(
                                activity.mThirdLoginViewModel.currentCodeVerifier,
                                it,
                            )
                            Unit
                        }
                    }
                }
            }
            else -> {
                // Action 8 passes null, while unlisted actions pass the value on as agreement
                // info.
                activity.performAgreementInfo(value as AgreementBean?)
            }
        }
        return Unit
    }
}
